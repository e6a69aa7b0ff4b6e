/*
 * Applies a remote ICE candidate, built from the "payload" object of a JSON message, to a
 * PeerClient's peer connection; every tag takes this path, with first as the JSONObject and second
 * as the PeerClient.
 */
package app.tasks

import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject
import org.webrtc.IceCandidate

class ResultRunnable(
    val tag: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (tag) {
            else -> dispatchRemoteCandidate(first as JSONObject, second as PeerClient)
        }
    }

    private fun dispatchRemoteCandidate(data: JSONObject, client: PeerClient) {
        val payload = data.optJSONObject("payload")
        val pc = client.peerConnection ?: return
        val candidate = IceCandidate(
            payload!!.optString("sdpMid"),
            payload.optInt("sdpMLineIndex"),
            payload.optString("candidate")
        )
        // With a remote description set, the candidate is added at once, or null is passed when
        // sdp is null; otherwise a non-null candidate is queued in pendingCandidates and a null
        // one is dropped.
        when {
            pc.remoteDescription != null ->
                if (candidate.sdp == null) pc.addIceCandidate(null)
                else pc.addIceCandidate(candidate)
            candidate.sdp != null ->
                client.pendingCandidates.add(candidate)
        }
    }

}
