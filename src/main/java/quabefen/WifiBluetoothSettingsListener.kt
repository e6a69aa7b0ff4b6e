/*
 * Click handler that closes a CommonDialogFragment and uses the host's resultLauncher to ask the
 * user to turn on Wi-Fi, Bluetooth, or both, whichever is off.
 */
package quabefen

import android.content.Intent
import android.os.Build
import android.view.View
import kotlin.jvm.internal.Ref

class WifiBluetoothSettingsListener(
    private val host: CommonDialogFragment,
    private val wifiOn: Ref.BooleanRef,
    private val bluetoothOn: Ref.BooleanRef
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val instance = this.host
        // The BooleanRef holders are read at click time, so changes made after construction are
        // seen.
        val wifiOnRef = this.wifiOn
        val bluetoothOnRef = this.bluetoothOn
        // dismiss() runs first; then each radio that is off gets its own settings request, so one tap
        // can launch both.
        instance.dismiss()
        if (!wifiOnRef.element) {
            // Android 10 and later get the Wi-Fi settings panel; older releases open the full
            // Wi-Fi settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                instance.resultLauncher.launch(Intent("android.settings.panel.action.WIFI"))
            } else {
                instance.resultLauncher.launch(Intent("android.settings.WIFI_SETTINGS"))
            }
        }
        if (!bluetoothOnRef.element) {
            instance.resultLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
        }
    }
}
