package androidx.emoji2.text

import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject

/**
 * The extension viewer's signal send (kind 1, the only one): emits "message" {type, payload} on
 * the viewer's signalling socket, as PhotoSyncWebRtcClient.sendMessage does for mirroring. Nothing
 * is sent once the socket is gone.
 */
class SignalSendTask(
    private val session: PeerClient,
    private val type: String,
    private val payload: JSONObject,
    private val kind: Int
) : Runnable {
    override fun run() {
        val data = JSONObject()
        data.put("type", type)
        data.put("payload", payload)
        session.eventSink?.emit("message", data)
    }
}
