/*
 * Emits an "update" event with the new size divided by codecStartIndex, e.g. 1080x1920 at 2 sends
 * width 540 and height 960. Nothing is sent when the session has no signaling channel.
 */
package app.webrtc.signal

import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import org.json.JSONObject

// 시그널링 채널로 새 해상도 전송
internal class SizeUpdateNotifier(private val session: PhotoSyncWebRtcClient, private val width: Int, private val height: Int) : Runnable {
    override fun run() {

        if (session.signalingChannel != null) {

            val json = JSONObject()
            json.put("width", width / session.codecStartIndex)
            json.put("height", height / session.codecStartIndex)
            session.signalingChannel!!.emit("update", json)

        }
    }
}
