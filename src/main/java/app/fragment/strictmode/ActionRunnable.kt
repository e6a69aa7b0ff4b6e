package app.fragment.strictmode

import android.util.Log
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject

/**
 * taskType picks the task, and each branch casts argument and target to its own types. A
 * mismatched pair throws ClassCastException.
 */
class ActionRunnable(
    val taskType: Int,
    val argument: Any?,
    val target: Any?
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val message = argument as String?
                val exception = target as FragmentException
                // The violation and its stack are logged before the throw, so they reach logcat.
                Log.e(
                    "FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message",
                    exception
                )
                throw exception
            }
            else -> {
                val earlyAlertDefaultThreshold = argument as String?
                val key = target as PeerClient
                // Both the manager instance and the text must be non-null, or this throws
                // NullPointerException.
                val encrypt: JSONObject = MirrorManager
                    .getInstance()!!
                    .encrypt(earlyAlertDefaultThreshold!!)
                key.eventSink!!.emit("pin", encrypt)
            }
        }
    }
}
