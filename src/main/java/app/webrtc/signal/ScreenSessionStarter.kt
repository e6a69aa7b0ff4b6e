/*
 * Prepares the screen-sharing side of a session. It stores the context, capturer and callback and
 * sizes the video. It then initializes WebRTC with the session's field trials and builds a
 * PeerConnectionFactory with software codecs. Last, it opens the signaling socket and connects it.
 * All socket listeners are registered before connect(), so the id, connect, disconnect and
 * connect_error events are all observed. The connect, disconnect and error listeners share the
 * session's retry count.
 */
package app.webrtc.signal

import android.content.Context
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import io.socket.client.IO
import java.net.URISyntaxException
import org.webrtc.EglBase
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.audio.JavaAudioDeviceModule

// 화면 캡처 세션 준비: PeerConnectionFactory 초기화 후 시그널링 소켓 생성 및 연결.
internal class ScreenSessionStarter(
    private val session: PhotoSyncWebRtcClient,
    private val context: Context?,
    private val host: String?,
    private val capturer: ScreenCapturerAndroid?,
    private val callback: MirrorManager.MirrorCallback,
    private val w: Int,
    private val h: Int,
    private val dpi: Int
) : Runnable {
    override fun run() {

        session.context = context
        session.screenCapturer = capturer
        session.eglBase = EglBase.create()
        session.callback = callback
        // Video size is the capture size divided by startIndex with integer division, e.g.
        // 1080x2340 at 2 gives 540x1170; a startIndex of 0 throws ArithmeticException.
        val ratio = session.startIndex
        session.videoWidth = w / ratio
        session.videoHeight = h / ratio
        session.screenCapturer!!.setDpi(dpi)
        // The session itself receives rotation changes from the capturer.
        session.screenCapturer!!.setChangeRotateCallback(session)

        // The two field-trial strings are joined with no separator, so each must end in its own
        // trailing slash.
        val fieldTrials = StringBuilder("" + session.vp8FieldTrial).append(session.h264FieldTrial).toString()
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(session.context)
                .setFieldTrials(fieldTrials)
                .createInitializationOptions()
        )
        // Hardware noise suppression and echo cancellation are turned off and low-latency audio is
        // requested.
        session.audioDeviceModule = JavaAudioDeviceModule.builder(session.context)
            .setUseHardwareNoiseSuppressor(false)
            .setUseHardwareAcousticEchoCanceler(false)
            .setUseLowLatency(true)
            .createAudioDeviceModule()
        val videoEnc = SoftwareVideoEncoderFactory()
        val videoDec = SoftwareVideoDecoderFactory()
        val opts = PeerConnectionFactory.Options()
        opts.disableEncryption = false
        opts.disableNetworkMonitor = true
        opts.networkIgnoreMask = 16
        session.peerConnectionFactory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(session.audioDeviceModule)
            .setOptions(opts)
            .setVideoEncoderFactory(videoEnc)
            .setVideoDecoderFactory(videoDec)
            .createPeerConnectionFactory()
        // The module is released only after the factory has been created with it.
        session.audioDeviceModule!!.release()
        try {
            session.signalingChannel = IO.socket("http://$host")
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        session.signalingChannel!!.on("id", session.observers.answerObserver)
        session.signalingChannel!!.on("connect", ConnectListener(session))
        session.signalingChannel!!.on("disconnect", DisconnectListener(session))
        session.signalingChannel!!.on("connect_error", ConnectErrorListener(session))
        session.signalingChannel!!.connect()
    }
}
