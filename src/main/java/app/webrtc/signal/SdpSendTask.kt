/*
 * Signals a description to the peer. It builds JSON with the type taken from description and the
 * SDP text taken from newDescription, then sends it through session.sendMessage under that same
 * type.
 */
package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import com.lge.photosync.webrtc.SessionDescriptionObserver.SetRemoteDescriptionObserver
import org.json.JSONObject
import org.webrtc.SessionDescription

// description 타입과 새 SDP를 JSON으로 시그널링 채널에 전송.
internal class SdpSendTask(
    private val observer: SetRemoteDescriptionObserver,
    private val description: SessionDescription?,
    private val newDescription: SessionDescription,
    private val session: PhotoSyncWebRtcClient
) : Runnable {

    override fun run() {
        val description = this.description

        try {
            val json = JSONObject()
            // canonicalForm gives the lowercase type name, such as "offer" or "answer"; a null
            // description throws here and is only printed, so nothing is sent.
            json.put("type", description!!.type.canonicalForm())
            json.put("sdp", newDescription.description)
            var type = description.type.canonicalForm()
            session.sendMessage(type, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
