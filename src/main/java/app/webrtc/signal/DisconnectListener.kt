package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

internal class DisconnectListener(private val session: PhotoSyncWebRtcClient) : gb.a_2.a_3 {
    override fun call(args: Array<Any?>) {
        // The count is cleared before close, so the next session starts from zero.
        session.retryCount = 0
        session.close()
    }
}
