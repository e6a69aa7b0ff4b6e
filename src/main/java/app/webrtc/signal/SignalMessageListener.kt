/*
 * Routes an incoming signaling JSON by its type field: "offer" goes to SignalTask and "candidate"
 * goes to ResultRunnable, both on the session executor. A message with any other type, or with no
 * type, is dropped without a reply.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import app.signaling.SignalTask
import app.tasks.ResultRunnable
import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject

internal class SignalMessageListener(private val session: PeerClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        try {
            val json = args[0] as JSONObject
            val type = json.optString("type")
            if (type == "offer") {
                session.executor.execute(SignalTask(4, json, session))
            } else if (type == "candidate") {
                session.executor.execute(ResultRunnable(3, json, session))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
