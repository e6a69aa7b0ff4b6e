package app.nav

import app.navigation.CustomBottomNavigationView
import b1.i_2
import b1.u_2
import b1.x_2
import java.lang.ref.WeakReference

class MenuDestinationListener(
    val menuRef: WeakReference<CustomBottomNavigationView>,
    navController: x_2
) : i_2.b_2 {

    val controller: i_2 = navController

    override fun a(controller: i_2, destination: u_2) {
        val menu = menuRef.get()
        // Once the menu view is collected, the listener unregisters itself from the controller.
        if (menu == null) {
            this.controller.p.remove(this)
            return
        }
        val count = menu.menu.size()
        for (i in 0 until count) {
            val item = menu.menu.getItem(i)
            // Checks an item when the destination or one of its ancestors matches; other items are
            // not unchecked here.
            if (destination.hasDestination(item.itemId)) {
                item.isChecked = true
            }
        }
    }
}
