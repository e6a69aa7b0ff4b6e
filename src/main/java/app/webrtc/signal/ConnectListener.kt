package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

internal class ConnectListener(private val session: PhotoSyncWebRtcClient) : gb.a_2.a_3 {
    override fun call(args: Array<Any?>) {
        // A successful connect clears the count used by ConnectErrorListener.
        session.retryCount = 0
    }
}
