package app.signaling

import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription

/**
 * Handles the PC's offer {type: "offer", payload: {type, sdp}} for the extension viewer on its
 * executor (kind 4, the only one here): the peer connection is made on the first offer, the offer
 * is applied and an answer asked for, to receive the PC's video. The viewer's SdpListener then
 * sends the answer (AnswerSender), and its PeerObserver shows the PC's video track.
 */
class SignalTask(
    private val kind: Int,
    private val json: JSONObject,
    private val session: PeerClient
) : Runnable {

    override fun run() {
        val factory = session.peerConnectionFactory ?: return
        val sdp = json.getJSONObject("payload").getString("sdp")
        val peerConnection = session.peerConnection
            ?: factory.createPeerConnection(session.iceServers, session.peerObserver)
            ?: return
        session.peerConnection = peerConnection
        val constraints = MediaConstraints()
        constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        session.mediaConstraints = constraints
        peerConnection.setRemoteDescription(session.sdpObserver, SessionDescription(SessionDescription.Type.OFFER, sdp))
        peerConnection.createAnswer(session.sdpObserver, constraints)
    }
}
