/*
 * Handles item selections from a bottom navigation menu by dispatching on the tag of the
 * CallbackAdapter it was given. With tag 0 the adapter's target is used as a NavController: the
 * item id becomes a destination, and NavOptions are built with animations chosen by destination
 * type and an optional pop back to the graph's start destination. With any other tag the target is
 * used as a MainActivity, and four menu ids are checked against app state before
 * MainActivity.navigateTo is called. The return value depends only on whether the NavController
 * path lands on the item's destination.
 */
package app.navigation

import logging.AppLog
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import app.nav.CallbackAdapter
import app.nav.hasDestination
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.lge.photosync.R
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.QuabeFenFragment

/**
 * Menu callback for the bottom navigation view (set on its menu by MainActivity, holding the item
 * listener that the view keeps to itself). It routes each item selection either through a
 * NavController or through MainActivity, depending on the adapter's kind.
 */
class BottomNavListener(
    view: BottomNavigationView,
    val onItemSelectedListener: CallbackAdapter?
) : MenuBuilder.Callback {
    /**
     * The constructor's view, kept typed as the NavigationBarView supertype; onMenuItemSelected
     * does not read it.
     */
    val navigationView: NavigationBarView = view

    /**
     * Runs every step on the calling thread and returns a Boolean built from selectedListener1, so
     * nothing else decides the reported result.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // With no listener set, the selection is reported as unhandled and nothing navigates.
        val selectedListener = onItemSelectedListener ?: return false
        val callbackAdapter = selectedListener
        val itemId = item.getItemId()
        // Set to true only in the tag-0 path, after a navigate call that lands on the item. For
        // every other tag it stays false, so the method returns true whether the navigation went
        // ahead or was blocked.
        var selectedListener1 = false
        // Kind 0 drives a NavController; any other kind is MainActivity's own listener
        when (callbackAdapter.tag) {
            0 -> {
                // A target of another type throws ClassCastException here. The !! assertions below
                // also throw if there is no current destination or it has no parent graph.
                val navController = callbackAdapter.target as NavController

                val currentDestination = navController.currentDestination

                // The four values follow the builder's order: enter, exit, pop-enter and pop-exit.
                // The destination is looked up by the item id in the current destination's parent
                // graph.
                val nextDestination: Int
                val nextDestination1: Int
                val nextDestination2: Int
                val nextDestination3: Int
                // Activity destinations use view animations, all others use animators
                if (currentDestination!!.parent!!.findNode(itemId) is ActivityNavigator.Destination) {
                    nextDestination = R.anim.nav_default_enter_anim
                    nextDestination1 = R.anim.nav_default_exit_anim
                    nextDestination2 = R.anim.nav_default_pop_enter_anim
                    nextDestination3 = R.anim.nav_default_pop_exit_anim
                } else {
                    nextDestination = R.animator.nav_default_enter_anim
                    nextDestination1 = R.animator.nav_default_exit_anim
                    nextDestination2 = R.animator.nav_default_pop_enter_anim
                    nextDestination3 = R.animator.nav_default_pop_exit_anim
                }

                // The pop-up-to target id and the save-state flag passed to setPopUpTo.
                val nextDestination5: Int
                val nextDestination6: Boolean
                // Pop up to the graph's start destination unless the item's order has category bits set
                val publicSlideInLeft = (item.getOrder() and 196608) == 0
                if (publicSlideInLeft) {
                    nextDestination5 = navController.graph.findStartDestination().id
                    nextDestination6 = true
                } else {
                    nextDestination5 = -1
                    nextDestination6 = false
                }

                // The pop target and its save-state flag come as a pair: the start destination's id
                // with true, or -1 with false.
                val navOptions = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setRestoreState(true)
                    .setPopUpTo(nextDestination5, false, nextDestination6)
                    .setEnterAnim(nextDestination)
                    .setExitAnim(nextDestination1)
                    .setPopEnterAnim(nextDestination2)
                    .setPopExitAnim(nextDestination3)
                    .build()

                // With launchSingleTop, selecting the item already on top does not push a second
                // copy. With restoreState, state saved by an earlier pop can come back for the
                // item's destination.
                try {
                    navController.navigate(itemId, null, navOptions)
                    // Reads the destination after navigating. hasDestination, from app.nav, is
                    // given the item id and decides whether the selection counts as handled.
                    val navcDestination3 = navController.currentDestination
                    if (navcDestination3 != null && navcDestination3.hasDestination(item.itemId)) {
                        selectedListener1 = true
                    }
                } catch (e: IllegalArgumentException) {
                    // Destination not reachable: the item stays unhandled
                }
            }
            else -> {
                // Target objects of other types throw ClassCastException here.
                val mainActivity = callbackAdapter.target as MainActivity

                val itemId1 = item.itemId
                // Only these four ids do anything; any other id falls through to the empty branch
                // with no log, toast or navigation.
                when (itemId1) {
                    // QuabeFen is blocked whenever an QuabeFenFragment instance already exists.
                    // That block is only logged, with no toast.
                    R.id.quabefen_fragment -> {
                        // Depends only on the static instance field being non-null, not on any
                        // device state.
                        val ignoreNavigate =
                            QuabeFenFragment.instance != null
                        AppLog.debug(mainActivity.TAG, "ignoreNavigate=" + ignoreNavigate)
                        if (ignoreNavigate) {
                            AppLog.debug(mainActivity.TAG, "blocked move to quabefen")
                        } else {
                            mainActivity.navigateTo(R.id.quabefen_fragment, null)
                        }
                    }
                    R.id.incoming_fragment -> {
                        // One flag is for the session's own device and the other for the selected
                        // device; either one being set blocks the move.
                        var ignoreNavigate1 = false
                        var ignoreNavigate2 = false
                        // If getInstance returns null, or the session has no such device, the safe
                        // calls give null and the flag stays false.
                        val myPcBleDevice =
                            PhotoSyncSession.Companion.getInstance()?.myPcBleDevice

                        if (myPcBleDevice != null) {
                            // Only status values 2 and 1 block; for example, a status of 0 or 3
                            // leaves the flag false.
                            ignoreNavigate1 = myPcBleDevice.status == 2 || myPcBleDevice.status == 1
                        }

                        val selectedDevice1 =
                            PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()
                        if (selectedDevice1 != null &&
                            (selectedDevice1.status == 2 || selectedDevice1.status == 1)
                        ) {
                            ignoreNavigate2 = true
                        }

                        // The log reads the status values again through getInstance rather than
                        // reusing the locals above.
                        AppLog.debug(
                            mainActivity.TAG,
                            "ignoreNavigate=${ignoreNavigate1 || ignoreNavigate2}, myPcBleDevice?.status=${
                                PhotoSyncSession.Companion.getInstance()?.myPcBleDevice?.status
                            }, getSelectedDevice()?.status=${
                                PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()?.status
                            }"
                        )
                        // When blocked, the user sees a toast and the move is logged; otherwise
                        // MainActivity performs the navigation with no arguments.
                        if (ignoreNavigate1 || ignoreNavigate2) {
                            Toast.makeText(
                                mainActivity,
                                R.string.ignore_navigate_to_other,
                                0
                            ).show()
                            AppLog.debug(mainActivity.TAG, "blocked move to incoming")
                        } else {
                            mainActivity.navigateTo(R.id.incoming_fragment, null)
                        }
                    }
                    // Uses the same two device checks as the incoming branch, but a blocked move
                    // shows a different string resource.
                    R.id.setting_fragment -> {
                        var ignoreNavigate3 = false
                        var ignoreNavigate4 = false
                        val myPcBleDevice1 =
                            PhotoSyncSession.Companion.getInstance()?.myPcBleDevice

                        // The same rule as above applies: status 2 or 1 blocks, and a null session
                        // or device does not.
                        if (myPcBleDevice1 != null) {
                            ignoreNavigate3 = myPcBleDevice1.status == 2 || myPcBleDevice1.status == 1
                        }

                        val selectedDevice2 =
                            PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()
                        if (selectedDevice2 != null &&
                            (selectedDevice2.status == 2 || selectedDevice2.status == 1)
                        ) {
                            ignoreNavigate4 = true
                        }

                        AppLog.debug(
                            mainActivity.TAG,
                            "ignoreNavigate=${ignoreNavigate3 || ignoreNavigate4}, myPcBleDevice?.status=${
                                PhotoSyncSession.Companion.getInstance()?.myPcBleDevice?.status
                            }, getSelectedDevice()?.status=${
                                PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()?.status
                            }"
                        )
                        if (ignoreNavigate3 || ignoreNavigate4) {
                            Toast.makeText(
                                mainActivity,
                                R.string.ignore_navigate_to_setting,
                                0
                            ).show()
                            AppLog.debug(mainActivity.TAG, "blocked move to setting")
                        } else {
                            mainActivity.navigateTo(R.id.setting_fragment, null)
                        }
                    }
                    // Uses the same two device checks and the same toast text as the incoming
                    // branch before navigating to the mirror destination.
                    R.id.webrtc_mirror_fragment -> {
                        var ignoreNavigate5 = false
                        var ignoreNavigate6 = false
                        val myPcBleDevice2 =
                            PhotoSyncSession.Companion.getInstance()?.myPcBleDevice

                        if (myPcBleDevice2 != null) {
                            ignoreNavigate5 = myPcBleDevice2.status == 2 || myPcBleDevice2.status == 1
                        }

                        val selectedDevice3 =
                            PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()
                        // A null selected device skips the check, so only a present device with
                        // status 2 or 1 sets the second flag.
                        if (selectedDevice3 != null &&
                            (selectedDevice3.status == 2 || selectedDevice3.status == 1)
                        ) {
                            ignoreNavigate6 = true
                        }

                        AppLog.debug(
                            mainActivity.TAG,
                            "ignoreNavigate=${ignoreNavigate5 || ignoreNavigate6}, myPcBleDevice?.status=${
                                PhotoSyncSession.Companion.getInstance()?.myPcBleDevice?.status
                            }, getSelectedDevice()?.status=${
                                PhotoSyncSession.Companion.getInstance()?.getSelectedDevice()?.status
                            }"
                        )
                        // Either flag blocks; only when both are false does MainActivity receive
                        // the navigateTo call.
                        if (ignoreNavigate5 || ignoreNavigate6) {
                            Toast.makeText(
                                mainActivity,
                                R.string.ignore_navigate_to_other,
                                0
                            ).show()
                            AppLog.debug(mainActivity.TAG, "blocked move to setting")
                        } else {
                            mainActivity.navigateTo(R.id.webrtc_mirror_fragment, null)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // True unless navigation reached the selected item's destination
        return !selectedListener1
    }

    /**
     * Changes of menu mode are ignored; only item selections are acted on.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}
}
