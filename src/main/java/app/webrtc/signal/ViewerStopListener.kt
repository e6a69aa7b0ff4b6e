package app.webrtc.signal

import com.lge.photosync.webrtc.MirrorManager

internal class ViewerStopListener : gb.a_2.a_3 {
    /**
     * Ignores args. Requires MirrorManager.instance to be non-null and does nothing without a
     * listener.
     */
    override fun call(args: Array<Any?>) {
        val mgr = MirrorManager.instance!!
        if (mgr.listener != null) {
            MirrorManager.instance!!.listener!!.onConnected()
        }
    }
}
