/*
 * Resets MainActivity's window chrome on every navigation destination change, so each screen gets
 * the bottom bar, toolbar, layout flags and system bars it expects. Each branch writes its full
 * set of settings instead of toggling, so the result does not depend on the previous screen. The
 * camera and WebRTC screens go full-bleed: toolbar hidden, FLAG_LAYOUT_NO_LIMITS added, and status
 * and navigation bars hidden. Every other branch clears that flag and shows the bars again. Only
 * the default branch shows the bottom navigation.
 */
package app.chat

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.lge.photosync.R
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.webrtc.MirrorManager

class DestinationChromeListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {

        // Both lookups assert that binding is non-null, so this listener must only run while
        // MainActivity's view binding exists; otherwise it throws.
        val binding = activity.binding!!
        // The toolbar binding root is cast to Toolbar, so a different root view type would throw
        // ClassCastException.
        val toolbar = activity.binding!!.toolbarBinding.root as Toolbar

        when (destination.id) {

            // ===============================
            // START / PERMISSION / EULA
            // ===============================
            R.id.start_fragment,
            R.id.permission_fragment,
            R.id.eula_fragment -> {

                binding.bottomNav.visibility = View.GONE
                toolbar.visibility = View.VISIBLE

                // Unspecified hands the orientation choice back to the system. The camera and
                // WebRTC branches leave requestedOrientation as it already was.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                // Clearing the flag undoes the full-bleed layout added by the camera or WebRTC
                // branch, so content is kept within the screen again.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                // The decor view's WindowInsetsController needs API 30 (R); on older devices the
                // system bars are left as they are, and the safe call skips a null controller.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
                }
            }

            // ===============================
            // DOCUMENT
            // ===============================
            R.id.document_fragment -> {

                binding.bottomNav.visibility = View.GONE
                toolbar.visibility = View.VISIBLE

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
                }
            }

            // ===============================
            // CAMERA
            // ===============================
            R.id.camera_fragment -> {

                binding.bottomNav.visibility = View.GONE
                toolbar.visibility = View.GONE

                // Letting the window extend past the screen bounds, together with hiding both
                // system bars, gives the camera screen the whole display.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
                }
            }

            // ===============================
            // EDIT
            // ===============================
            R.id.edit_fragment -> {

                binding.bottomNav.visibility = View.GONE
                toolbar.visibility = View.VISIBLE

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
                }
            }

            // ===============================
            // WEBRTC
            // ===============================
            R.id.webrtc_extension_fragment -> {

                binding.bottomNav.visibility = View.GONE
                toolbar.visibility = View.GONE

                // Same full-bleed setup as the camera branch, but only this branch also touches
                // MirrorManager.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
                }
                // Entering the WebRTC screen clears the SignalR ready flag on the MirrorManager
                // singleton; the !! throws if getInstance() returns null.
                MirrorManager.getInstance()!!.isSignalRReady = false
            }

            // ===============================
            // DEFAULT
            // ===============================
            else -> {

                // Only destinations not matched above reach this branch and show the bottom
                // navigation; every listed screen hides it.
                binding.bottomNav.visibility = View.VISIBLE
                toolbar.visibility = View.VISIBLE

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
                    activity.window.decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
                }
            }
        }
    }
}
