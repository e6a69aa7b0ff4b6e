/*
 * Runs a screen-mirroring WebRTC session whose setup and resize work is queued on one
 * single-thread executor, so those tasks run one at a time in the order they are submitted.
 * Signalling goes over a socket.io Socket: sendMessage wraps each type and payload in one
 * envelope, and PeerConnectionObserver uses it to send local ICE candidates. releaseResources
 * disposes the peer connection, tracks, sources, capturer, factory and EGL context, and does so
 * only while started is true. close then also notifies the MirrorCallback and closes the socket.
 * preferCodec rewrites SDP so that a chosen codec's payload types lead its m= line.
 */
package com.lge.photosync.webrtc

import app.crypto.ActionPayload
import android.content.Context
import app.tasks.RunnableTask
import app.webrtc.signal.EventForwarder
import app.webrtc.signal.MessageForwarder
import app.webrtc.signal.ScreenSessionStarter
import app.webrtc.signal.SizeUpdateNotifier
import com.lge.photosync.webrtc.MirrorManager.MirrorCallback
import io.socket.client.Socket
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.ChangeRotateCallback
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.DataChannel
import org.webrtc.audio.JavaAudioDeviceModule
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

class PhotoSyncWebRtcClient : ChangeRotateCallback {

    val vp8FieldTrial = "WebRTC-IntelVP8/Enabled/"

    val h264FieldTrial = "WebRTC-H264HighProfile/Enabled/"

    val videoCodec = "AV1"

    val audioCodec = "opus"

    val frameRate = 60

    val iceServers = LinkedList<PeerConnection.IceServer>()

    val peerObserver: PeerConnectionObserver = PeerConnectionObserver()

    val observers: ObserverPair = ObserverPair()

    /**
     * Cleared on the first ICE CONNECTED and set again by releaseResources, so the update event is
     * posted once per session.
     */
    var firstIceConnect = true

    /**
     * The field initializer runs before the constructor body, so the executor exists when the
     * constructor queues the starter task.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val pendingCandidates = ArrayList<IceCandidate>()

    val startIndex = 1

    val codecStartIndex = 3

    val enabled = true

    var offerConstraints: MediaConstraints? = null

    var audioSource: AudioSource? = null

    var audioTrack: AudioTrack? = null

    var surfaceTextureHelper: SurfaceTextureHelper? = null

    var videoSource: VideoSource? = null

    var videoTrack: VideoTrack? = null

    var audioDeviceModule: JavaAudioDeviceModule? = null

    var screenCapturer: ScreenCapturerAndroid? = null

    var eglBase: EglBase? = null

    var context: Context? = null

    var peerConnectionFactory: PeerConnectionFactory? = null

    var videoWidth = 0

    var videoHeight = 0

    var answerConstraints: MediaConstraints? = null

    var peerConnection: PeerConnection? = null

    var signalingChannel: Socket? = null

    /** Signalling connect errors in a row; ConnectErrorListener closes the session at the third. */
    var retryCount = 0

    /**
     * Gate for releaseResources: while it is false, teardown is skipped, so a repeated release or
     * close disposes nothing twice.
     */
    var started = false

    var callback: MirrorCallback? = null

    var rotation = 0

    /**
     * The constructor assigns no fields itself and returns at once, because all session setup is
     * handed to ScreenSessionStarter on the executor thread.
     */
    constructor(context: Context?, callback: MirrorCallback, screenCapturer: ScreenCapturerAndroid?, wssUrl: String?, screenWidth: Int, screenHeight: Int, dpi: Int) {
        this.executor.execute(ScreenSessionStarter(this, context, wssUrl, screenCapturer, callback, screenWidth, screenHeight, dpi))
    }

    /**
     * Queued on the same executor, so a size update never runs ahead of the starter task queued by
     * the constructor.
     */
    override fun ChangeRotate2Server(screenWidth: Int, screenHeight: Int) {
        val runnable = SizeUpdateNotifier(this, screenWidth, screenHeight)
        this.executor.execute(runnable)
    }

    fun releaseResources() {
        if (this.started) {
            this.started = false
            val pc = this.peerConnection
            if (pc != null) {
                // Only the first sender is removed before dispose.
                if (pc.senders.size > 0) {
                    val sender = pc.senders[0]
                    pc.removeTrack(sender)
                }
                pc.dispose()
                this.peerConnection = null
            }

            val vt = this.videoTrack
            if (vt != null) {
                vt.setEnabled(false)
                this.videoTrack = null
            }

            val at = this.audioTrack
            if (at != null) {
                at.setEnabled(false)
                this.audioTrack = null
            }

            val `as` = this.audioSource
            if (`as` != null) {
                `as`.dispose()
                this.audioSource = null
            }

            // Capture is stopped before dispose, and an InterruptedException from stopCapture is
            // rethrown wrapped in a RuntimeException.
            val sc = this.screenCapturer
            if (sc != null) {
                try {
                    sc.stopCapture()
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
                sc.dispose()
                this.screenCapturer = null
            }

            val vs = this.videoSource
            if (vs != null) {
                vs.dispose()
                this.videoSource = null
            }

            val sth = this.surfaceTextureHelper
            if (sth != null) {
                sth.dispose()
                this.surfaceTextureHelper = null
            }

            // The factory is disposed after the peer connection, sources and helper that depend on
            // it.
            val pcf = this.peerConnectionFactory
            if (pcf != null) {
                pcf.dispose()
                this.peerConnectionFactory = null
            }

            val base = this.eglBase
            // Requires eglBase to be non-null whenever started is true; otherwise this throws.
            base!!.release()

            this.firstIceConnect = true
        }
    }

    /**
     * Order: media is torn down first, then the callback is told the mirror stopped (callback must
     * be set), and only then is the socket closed.
     */
    fun close() {
        this.releaseResources()
        val cb = this.callback!!
        cb.onMirrorStopped()

        val ch = this.signalingChannel
        if (ch != null) {
            ch.close()
            this.signalingChannel = null
        }

    }

    /**
     * Emits {"type": type, "payload": payload} as a "message" event; when no channel is set, the
     * message is silently dropped.
     */
    fun sendMessage(type: String, payload: JSONObject) {
        val chan = this.signalingChannel
        if (chan != null) {
            val data = JSONObject()
            data.put("type", type)
            data.put("payload", payload)
            chan.emit("message", data)
            // A "disconnect" is sent first, then the channel is closed and cleared.
            if (type == "disconnect") {
                chan.close()
                this.signalingChannel = null
            }
        }
    }

    companion object {
        // Moves the payload types of the given codec to the front of the audio or video m= line.
        fun preferCodec(session: PhotoSyncWebRtcClient, sdpDescription: String, codec: String, isAudio: Boolean): String {
            // Trailing empty pieces are dropped here, and the rebuild at the end appends one CRLF
            // back after the last line.
            val lines = Regex("\r\n").split(sdpDescription, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val indexPrefix = if (isAudio) "m=audio " else "m=video "
            var mLineIndex = -1
            for (i in lines.indices) {
                // Uses contains, not startsWith, and stops at the first match.
                if (lines[i].contains(indexPrefix)) {
                    mLineIndex = i
                    break
                }
            }
            if (mLineIndex == -1) {
                return sdpDescription
            }

            val codecIds = ArrayList<String>()
            // Matches lines such as "a=rtpmap:111 opus/48000/2" and captures 111; every rtpmap
            // line in the SDP is scanned, and the codec name goes into the pattern unescaped.
            val regex = Pattern.compile("^a=rtpmap:(\\d+) $codec(/\\d+)+[\r]?$")

            for (line in lines) {
                val m = regex.matcher(line)
                if (m.matches()) {
                    val id = m.group(1)
                    codecIds.add(id)
                }
            }

            if (codecIds.isEmpty()) {
                return sdpDescription
            }

            val mLine = lines[mLineIndex]
            val fields = Regex(" ").split(mLine, 0).dropLastWhile { it.isEmpty() }
            var newLine: String?
            if (fields.size > 3) {
                val head = fields.subList(0, 3)
                var tail = fields.subList(3, fields.size)
                val tailList = ArrayList(tail)
                // Matched ids are removed from their old places and reinserted right after the
                // fixed fields, in rtpmap order.
                tailList.removeAll(codecIds)
                val newFields = ArrayList<String>().apply {
                    addAll(head)
                    addAll(codecIds)
                    addAll(tailList)
                }
                val separator = " "
                newLine = joinLines(newFields, separator, false)
            } else {
                newLine = null
            }

            return if (newLine != null) {
                lines[mLineIndex] = newLine
                val separator = "\r\n"
                joinLines(lines.asList(), separator, true)
            } else {
                sdpDescription
            }
        }

        // Joins the strings with the separator, optionally appending it once more at the end.
        fun joinLines(strings: Iterable<String>, sep: String, trailingSep: Boolean): String {
            val iterator = strings.iterator()
            if (!iterator.hasNext()) {
                return ""
            }
            val firstElement = iterator.next().toString()
            val stringBuilder = StringBuilder(firstElement)
            while (iterator.hasNext()) {
                val element = iterator.next()
                stringBuilder.append(sep).append(element)
            }
            if (trailingSep) {
                stringBuilder.append(sep)
            }
            return stringBuilder.toString()
        }
    }

    /**
     * Holds the offer and answer observers, both bound to this client instance.
     */
    inner class ObserverPair {
        internal val offerObserver: EventForwarder = EventForwarder(this@PhotoSyncWebRtcClient)
        internal val answerObserver: MessageForwarder = MessageForwarder(this@PhotoSyncWebRtcClient)

        /**
         * After a successful set, it queues RunnableTask(9, client) on the client's executor
         * instead of doing work on the WebRTC callback thread.
         */
        inner class AnswerSetObserver(val session: PhotoSyncWebRtcClient) : PhotoSyncWebRtcClient.SdpObserverAdapter() {
            override fun onSetSuccess() {
                val client = session
                client.executor.execute(RunnableTask(9, client))
            }
        }
    }

    inner class PeerConnectionObserver : PeerConnection.Observer {
        override fun onAddStream(stream: MediaStream) {}

        override fun onAddTrack(receiver: RtpReceiver, streams: Array<MediaStream>) {}

        override fun onRemoveStream(stream: MediaStream) {}

        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
            super.onConnectionChange(newState)
        }

        override fun onDataChannel(dc: DataChannel) {}

        /**
         * Each local candidate is relayed as a "candidate" message with sdpMLineIndex, sdpMid and
         * the candidate string.
         */
        override fun onIceCandidate(candidate: IceCandidate) {
            val data = JSONObject()
            data.put("sdpMLineIndex", candidate.sdpMLineIndex)
            data.put("sdpMid", candidate.sdpMid)
            data.put("candidate", candidate.sdp)
            this@PhotoSyncWebRtcClient.sendMessage("candidate", data)
        }

        override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {}

        /**
         * Only CONNECTED is acted on, and only while firstIceConnect is still true.
         */
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                val cs = this@PhotoSyncWebRtcClient
                if (cs.firstIceConnect) {
                    cs.firstIceConnect = false
                    EventBus.getDefault().post(ActionPayload("com.lge.photosync.mirroring.update", null))
                }
            }
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {}

        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}

        override fun onRenegotiationNeeded() {}

        override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
    }

    /**
     * No-op SdpObserver base; the failure callbacks are final, so subclasses cannot override them
     * and failures are ignored.
     */
    open class SdpObserverAdapter : SdpObserver {

        override fun onCreateSuccess(desc: SessionDescription?) {}

        final override fun onCreateFailure(error: String?) {}

        override fun onSetSuccess() {}

        final override fun onSetFailure(error: String?) {}
    }

}
