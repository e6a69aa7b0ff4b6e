/*
 * Runs as a task that first drains the ICE candidates queued on the session, but only when a
 * remote description already exists, and then applies the given answer as the local description
 * and signals it to the peer. Candidate flushing and answer sending sit in separate try blocks. A
 * failure while flushing returns early, so no answer is sent in that case.
 */
package app.webrtc.signal

import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject
import org.webrtc.SessionDescription

// remote description이 있으면 대기 중인 ICE candidate를 추가한 뒤 local description(answer) 설정 및 전송.
internal class AnswerSender(private val session: PeerClient, private val sessionDescription: SessionDescription) : Runnable {

    override fun run() {
        try {
            val desc = session.peerConnection!!.remoteDescription
            if (desc != null) {
                val pending = session.pendingCandidates
                if (pending.size > 0) {
                    for (candidate in pending) {
                        // A queued candidate whose sdp is null is passed on as null instead of as
                        // the candidate object.
                        if (candidate.sdp == null) {
                            session.peerConnection!!.addIceCandidate(null)
                        } else {
                            session.peerConnection!!.addIceCandidate(candidate)
                        }
                    }
                    // Clearing after the loop keeps the same candidates from being added again on
                    // a later run.
                    pending.clear()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            val observer = session.sdpObserver
            session.peerConnection!!.setLocalDescription(observer, sessionDescription)
            val json = JSONObject()
            json.put("type", "answer")
            json.put("sdp", session.peerConnection!!.localDescription.description)
            session.sendSignal("answer", json)
            // Reports the status code to SignalRManager only after the answer has been signalled;
            // session.context must be non-null here.
            SignalRManager.instance!!.sendUniversalStatusUpdate(session.context!!, 105)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
