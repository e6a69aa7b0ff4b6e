/*
 * On socket disconnect, clears the connect-error count and closes the session at once.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

internal class DisconnectListener(private val session: PhotoSyncWebRtcClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        session.retryCount = 0
        session.close()
    }
}
