/*
 * Keeps the socket event thread free by wrapping the raw event arguments in a NotificationSendTask
 * and queuing it on the session executor; an exception on submission is only printed.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import app.dispatch.NotificationSendTask
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

// 수신 인자를 executor에서 처리하도록 전달
internal class EventForwarder(private val session: PhotoSyncWebRtcClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        try {
            val executor = session.executor
            executor.execute(NotificationSendTask(4, args, session))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
