/*
 * Counts socket connect errors and closes the session on the third one since the last connect:
 * counts 1 and 2 pass, and 3 > 2 closes the session and resets the count to 0.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

// 연결 오류가 2회를 넘으면 세션 종료
internal class ConnectErrorListener(private val session: PhotoSyncWebRtcClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        session.retryCount = session.retryCount + 1
        if (session.retryCount > 2) {
            session.close()
            session.retryCount = 0
        }
    }
}
