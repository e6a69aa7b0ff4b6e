/*
 * On socket disconnect, calls onConnected on MirrorManager's listener when one is set;
 * MirrorManager.instance must be non-null.
 */
package app.webrtc.signal

import io.socket.emitter.Emitter
import com.lge.photosync.webrtc.MirrorManager

internal class ViewerStopListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val mgr = MirrorManager.instance!!
        if (mgr.listener != null) {
            MirrorManager.instance!!.listener!!.onConnected()
        }
    }
}
