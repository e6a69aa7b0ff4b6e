/*
 * Runs one of several unrelated actions on a target object, chosen by tag, casting the target to
 * the type its branch needs, so a tag paired with the wrong target throws ClassCastException.
 * Branches drain queued ICE candidates and limit video encoding, refresh a chat list, update a
 * settings screen's last-sync row, stop a notification listener service and log that the camera
 * preview stopped.
 */
package app.tasks

import android.util.Log
import android.view.View
import app.chat.ChatHistoryAdapter
import app.crypto.AppPrefs
import app.crypto.FileUtils
import app.eula.databinding.SettingLayoutBinding
import com.lge.lib.notification.service.NotificationEventListenerService
import com.lge.photosync.ui.fragment.SettingFragment
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import org.webrtc.EglBase14Impl
import org.webrtc.YuvConverter
import java.nio.ByteBuffer

class RunnableTask(
    val tag: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (tag) {
            11 -> EglBase14Impl.EglConnection.a(target as EglBase14Impl.EglConnection)
            6 -> {
                target as androidx.activity.result.CameraStopResult
                Log.d("PhotoSync/CameraFragment", "Camera preview stopped")
            }
            // Feeds every candidate waiting in pendingCandidates to the peer connection, passing
            // null where sdp is null, then clears the queue so no candidate is added twice.
            9 -> {
                val client = target as PhotoSyncWebRtcClient
                if (client.pendingCandidates.size > 0) {
                    val pending = client.pendingCandidates
                    for (candidate in pending) {
                        if (candidate.sdp == null) {
                            client.peerConnection!!.addIceCandidate(null)
                            continue
                        }
                        client.peerConnection!!.addIceCandidate(candidate)
                    }
                    pending.clear()
                }
                // Only the first sender's first encoding changes: a scaleResolutionDownBy of 2.0
                // halves each dimension, so 1280x720 is sent as 640x360, and the changes apply
                // only once setParameters is called.
                val sender = client.peerConnection!!.senders[0]
                val parameters = sender.parameters
                val encodings = parameters.encodings
                if (encodings.isNotEmpty()) {
                    parameters.encodings[0].scaleResolutionDownBy = 2.0
                    parameters.encodings[0].maxBitrateBps = 300000000
                    sender.setParameters(parameters)
                }
            }
            7 -> (target as ChatHistoryAdapter).notifyDataSetChanged()
            8 -> {
                val fragment = target as SettingFragment
                // A stored last-sync time of 0 hides the view; the view's text is set to the
                // formatted time in either case.
                val lastSyncView = (fragment.binding!!.afterBinding as SettingLayoutBinding).autoSyncTime
                lastSyncView.visibility =
                    if (AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()) == 0L) View.GONE
                    else View.VISIBLE
                val lastSyncText = (fragment.binding!!.afterBinding as SettingLayoutBinding).autoSyncTime
                val time = AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext())
                lastSyncText.text = FileUtils.formatDate(time)
            }
            5 -> (target as NotificationEventListenerService).stopSelf()
            else -> YuvConverter.a(target as ByteBuffer)
        }
    }

}
