package app.dispatch

import app.db.TaskRunnable
import app.listener.bridge.ServerHandler
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import com.lge.photosync.webrtc.SessionDescriptionObserver
import org.json.JSONObject
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper

/**
 * A task run on an executor; its kind picks the work. Kind 3: send one message to the notification
 * server's client (ServerHandler.send). Kind 4: handle one "message" {type, payload} from the PC on
 * the mirroring session's executor. "init" asks for the screen: the peer connection, the screen capture with its
 * video track and the audio track are made, and the offer is created (SessionDescriptionObserver
 * sends it). "answer" applies the PC's answer, "candidate" adds the PC's candidate. Other types,
 * and a second "init" while a peer connection exists, are ignored.
 */
class NotificationSendTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    private val client: PhotoSyncWebRtcClient get() = second as PhotoSyncWebRtcClient

    override fun run() {
        if (kind == 3) {
            (first as ServerHandler).send(second as String)
            return
        }
        val message = (first as Array<*>)[0] as JSONObject
        when (message.optString("type")) {
            "init" -> startSession()
            "answer" -> {
                val sdp = message.getJSONObject("payload").getString("sdp")
                client.peerConnection?.setRemoteDescription(
                    client.observers.AnswerSetObserver(client),
                    SessionDescription(SessionDescription.Type.ANSWER, sdp)
                )
            }
            "candidate" -> TaskRunnable(kind, message, client).run()
        }
    }

    private fun startSession() {
        val factory = client.peerConnectionFactory ?: return
        if (client.peerConnection != null) {
            return
        }
        val peerConnection = factory.createPeerConnection(client.iceServers, client.peerObserver) ?: return
        client.peerConnection = peerConnection
        client.started = true

        client.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", client.eglBase!!.eglBaseContext)
        val videoSource = factory.createVideoSource(true)
        client.videoSource = videoSource
        val capturer = client.screenCapturer!!
        capturer.initialize(client.surfaceTextureHelper, client.context, videoSource.capturerObserver)
        capturer.startCapture(client.videoWidth, client.videoHeight, client.frameRate)
        val videoTrack = factory.createVideoTrack("screen", videoSource)
        videoTrack.setEnabled(client.enabled)
        peerConnection.addTrack(videoTrack, listOf("mirror"))
        client.videoTrack = videoTrack

        val audioSource = factory.createAudioSource(MediaConstraints())
        client.audioSource = audioSource
        val audioTrack = factory.createAudioTrack("sound", audioSource)
        audioTrack.setEnabled(client.enabled)
        peerConnection.addTrack(audioTrack, listOf("mirror"))
        client.audioTrack = audioTrack

        client.offerConstraints = MediaConstraints()
        peerConnection.createOffer(SessionDescriptionObserver(client), client.offerConstraints)
    }
}
