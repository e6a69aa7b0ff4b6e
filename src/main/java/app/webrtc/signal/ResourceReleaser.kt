/*
 * Runs one of two actions, chosen by mode: 0 tears down the session's WebRTC and socket objects,
 * and any other value subscribes to "message" events and sends an extension request.
 * EncryptedMessageListener uses mode 1 after a "success" decryption.
 */
package app.webrtc.signal

import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject

// mode 0: peerConnection, factory, eglBase, 시그널링 소켓 해제
// mode 1: message 리스너 등록 후 화면 크기를 담은 extension 요청 전송
internal class ResourceReleaser(private val session: PeerClient, private val mode: Int) : Runnable {

    override fun run() {
        if (mode == 0) {
            // Each released object is set to null right after, so a repeated teardown skips it
            // through the safe calls; eglBase alone must be non-null here.
            session.peerConnection?.dispose()
            session.peerConnection = null
            session.peerConnectionFactory?.dispose()
            session.peerConnectionFactory = null
            session.eglBase!!.release()
            session.eventSink?.let { sender ->
                sender.close()
                session.eventSink = null
            }
        } else {
            session.eventSink!!.on("message", session.handlers.remoteHandler)
            val json1 = JSONObject()
            json1.put("type", "extension")
            val json2 = JSONObject()
            json2.put("width", session.width)
            json2.put("height", session.height)
            // The request nests the session size under option, e.g.
            // {"type":"extension","option":{"width":1080,"height":1920}}.
            json1.put("option", json2)
            session.eventSink!!.emit("talnolia", json1)
        }
    }
}
