package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import org.json.JSONObject

/**
 * Stops a mirroring session (MirrorManager.disconnect): the PC is sent "disconnect" (which closes
 * the signalling socket), then the client releases its capture, tracks and peer connection and
 * tells its callback.
 */
internal class MirrorStopTask(private val client: PhotoSyncWebRtcClient) : Runnable {
    override fun run() {
        client.sendMessage("disconnect", JSONObject())
        client.close()
    }
}
