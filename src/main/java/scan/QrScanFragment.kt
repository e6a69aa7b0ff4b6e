package scan

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import photosync.callbacks.MultiCallback

/**
 * Base of the screens that register the PC by its QR code (StartFragment, SettingFragment):
 * scanLauncher starts zxing's scanner, and MultiCallback reads the registration text it returns.
 */
open class QrScanFragment : Fragment() {
    val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { MultiCallback(0, this).onActivityResult(it) }
}
