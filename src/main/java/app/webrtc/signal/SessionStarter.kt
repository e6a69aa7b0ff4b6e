/*
 * Prepares the viewer side of a session. It stores the EGL context, Android context, size and
 * video sink, initializes WebRTC with fixed field trials and builds a PeerConnectionFactory with
 * software codecs. It then creates the signaling socket, registers its listeners and connects. The
 * "id" event goes to the session's local handler, connect and connect_error go only to
 * ConnectionLogger, and disconnect goes to ViewerStopListener. ResourceReleaser mode 0 later
 * disposes of what this creates, and mode 1 reuses the socket.
 */
package app.webrtc.signal

import android.content.Context
import com.lge.photosync.ui.fragment.WebRTCViewerFragment
import com.lge.photosync.webrtc.PeerClient
import io.socket.client.IO
import java.net.URISyntaxException
import org.webrtc.EglBase
import org.webrtc.PeerConnectionFactory
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory

// PeerConnectionFactory 초기화 후 시그널링 소켓 생성 및 연결.
internal class SessionStarter(
    private val session: PeerClient,
    private val eglBase: EglBase?,
    private val context: Context?,
    private val width: Int,
    private val height: Int,
    unused: Int,
    private val videoSink: WebRTCViewerFragment.VideoSinkProxy?,
    private val host: String?
) : Runnable {

    override fun run() {

        session.eglBase = eglBase
        session.context = context
        session.width = width
        session.height = height

        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setFieldTrials("WebRTC-IntelVP8/Enabled/WebRTC-H264HighProfile/Enabled/")
                .setEnableInternalTracer(false)
                .createInitializationOptions()
        )

        val options = PeerConnectionFactory.Options()
        // A second factory is refused; ResourceReleaser mode 0 sets the field back to null, after
        // which a new start is allowed.
        if (session.peerConnectionFactory != null) {
            throw IllegalStateException("PeerConnectionFactory has already been constructed")
        }

        val encoderFactory = SoftwareVideoEncoderFactory()
        val decoderFactory = SoftwareVideoDecoderFactory()

        val builderNoExplicitType = PeerConnectionFactory.builder()
            .setOptions(options)
        val opts = PeerConnectionFactory.Options()
        opts.disableEncryption = false
        opts.disableNetworkMonitor = true
        opts.networkIgnoreMask = 16
        session.peerConnectionFactory = builderNoExplicitType
            .setOptions(opts)
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .createPeerConnectionFactory()

        session.videoSink = videoSink

        try {
            val uri = "http://$host"
            session.eventSink = IO.socket(uri)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        // Listeners are attached before connect(), so no early event goes unhandled.
        session.eventSink!!.on("id", session.handlers.localHandler)
        session.eventSink!!.on("connect", ConnectionLogger())
        session.eventSink!!.on("disconnect", ViewerStopListener())
        session.eventSink!!.on("connect_error", ConnectionLogger())
        val sender = session.eventSink!!
        sender.connect()
    }
}
