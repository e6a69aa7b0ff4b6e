/*
 * Handles a dialog button click by actionId. 0 and any unlisted id only dismiss. 1 dismisses, then
 * opens a market details URI for this app's package and ignores ActivityNotFoundException. 2 opens
 * the notification listener settings, passing this app's NotificationEventListenerService
 * component as the fragment argument key, and dismisses afterwards.
 */
package quabefen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lge.lib.notification.service.NotificationEventListenerService

class StoreNotificationClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()
            }

            1 -> {
                fragment.dismiss()

                val goToMarket = Intent(Intent.ACTION_VIEW)
                val packageName = fragment.requireActivity().packageName
                goToMarket.data = Uri.parse("market://details?id=$packageName")
                try {
                    fragment.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // No app on the device handles the market URI; nothing to open.
                }
            }

            2 -> {
                // Open the notification access settings with this app's listener service highlighted
                val context: Context = fragment.requireContext()
                // The component string is the package name, a slash, then the service's fully
                // qualified class name.
                val listenerComponent =
                    context.packageName + "/" + NotificationEventListenerService::class.java.name
                val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                val bundle = Bundle()
                bundle.putString(":settings:fragment_args_key", listenerComponent)
                intent.putExtra(":settings:show_fragment_args", bundle)
                // The settings screen is started from the context before dismiss runs.
                context.startActivity(intent)
                fragment.dismiss()
            }

            else -> {
                fragment.dismiss()
            }
        }
    }
}
