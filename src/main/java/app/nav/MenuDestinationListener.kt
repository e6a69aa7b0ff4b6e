/*
 * Keeps a navigation bar's checked item in step with the NavController: on each destination
 * change, every menu item whose id equals the new destination's id or a parent's id is checked.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

class MenuDestinationListener(
    val menuRef: WeakReference<NavigationBarView>,
    navController: NavController
) : NavController.OnDestinationChangedListener {

    val controller: NavController = navController

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val menu = menuRef.get()
        if (menu == null) {
            // The bar is held weakly, so once it has been collected the listener detaches itself
            // instead of running for nothing.
            this.controller.removeOnDestinationChangedListener(this)
            return
        }
        val count = menu.menu.size()
        for (i in 0 until count) {
            val item = menu.menu.getItem(i)
            if (destination.hasDestination(item.itemId)) {
                item.isChecked = true
            }
        }
    }
}
