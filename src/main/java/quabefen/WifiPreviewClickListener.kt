/*
 * Dismisses the fragment on every click, then adds one action for some ids. 0 opens the system
 * Wi-Fi settings in a new task, but only while the fragment is still added. Any id other than 0, 1
 * or 2 posts UPDATE_PREVIEW on the default EventBus. 1 and 2 only dismiss.
 */
package quabefen

import app.crypto.ActionPayload
import android.content.Intent
import android.provider.Settings
import android.view.View
import org.greenrobot.eventbus.EventBus

class WifiPreviewClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()

                val wifiSettingsIntent = Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS)
                if (fragment.isAdded) {
                    fragment.startActivity(wifiSettingsIntent)
                }
            }

            1 -> {
                fragment.dismiss()
            }

            2 -> {
                fragment.dismiss()
            }

            else -> {
                fragment.dismiss()
                EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
            }
        }
    }
}
