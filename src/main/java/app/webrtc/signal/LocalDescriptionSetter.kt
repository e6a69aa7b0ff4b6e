/*
 * Applies newDescription as the local description of the session's peer connection and does
 * nothing when no connection exists. The SetRemoteDescriptionObserver is built with both the
 * original and the new description, so its callbacks can reach both once setting completes.
 */
package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import com.lge.photosync.webrtc.SessionDescriptionObserver.SetRemoteDescriptionObserver
import org.webrtc.SessionDescription

// 새 description을 local description으로 설정
internal class LocalDescriptionSetter(
    private val session: PhotoSyncWebRtcClient,
    private val newDescription: SessionDescription,
    private val description: SessionDescription
) : Runnable {
    override fun run() {
        val peerConnection = session.peerConnection
        if (peerConnection != null) {
            val observer = SetRemoteDescriptionObserver(session, description, newDescription)
            peerConnection.setLocalDescription(observer, newDescription)
        }
    }
}
