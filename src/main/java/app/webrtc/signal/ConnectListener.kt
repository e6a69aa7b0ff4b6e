/*
 * Resets the connect-error count on a successful connect, so ConnectErrorListener counts only
 * errors since then.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

internal class ConnectListener(private val session: PhotoSyncWebRtcClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        session.retryCount = 0
    }
}
