/*
 * Handles an encrypted socket message by decrypting its enc, iv and tag fields through
 * MirrorManager and branching on the plaintext. "success" schedules ResourceReleaser in mode 1,
 * "extension" sends an empty init signal, and any other text is queued as an ActionRunnable on the
 * session executor.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import app.fragment.strictmode.ActionRunnable
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PeerClient
import org.json.JSONObject

internal class EncryptedMessageListener(private val session: PeerClient) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        try {
            // args[0] must be a JSONObject; any other type throws ClassCastException, which the
            // catch only prints.
            val json = args[0] as JSONObject
            val enc = json.optString("enc")
            val iv = json.optString("iv")
            val tag = json.optString("tag")
            val decrypted = MirrorManager.instance!!.decrypt(enc, iv, tag)
            if (decrypted == "success") {
                session.executor.execute(ResourceReleaser(session, 1))
            } else if (decrypted == "extension") {
                session.sendSignal("init", JSONObject())
            } else {
                session.executor.execute(ActionRunnable(4, decrypted, session))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
