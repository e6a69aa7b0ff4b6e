package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

// 연결 오류가 2회를 넘으면 세션 종료
internal class ConnectErrorListener(private val session: PhotoSyncWebRtcClient) : gb.a_2.a_3 {
    override fun call(args: Array<Any?>) {
        session.retryCount = session.retryCount + 1
        // The third consecutive error closes the session and restarts the count.
        if (session.retryCount > 2) {
            session.close()
            session.retryCount = 0
        }
    }
}
