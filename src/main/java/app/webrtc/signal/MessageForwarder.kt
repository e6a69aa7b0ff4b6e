/*
 * Moves handling of an incoming socket event off the event thread by wrapping its arguments in a
 * TaskRunnable, built with 2 as its first argument, and queuing it on the session executor; an
 * exception on submission is only printed.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import photosync.callbacks.TaskRunnable

// 수신 인자를 executor에서 처리하도록 전달
internal class MessageForwarder(private val session: PhotoSyncWebRtcClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        try {
            val executor = session.executor
            executor.execute(TaskRunnable(2, args, session))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
