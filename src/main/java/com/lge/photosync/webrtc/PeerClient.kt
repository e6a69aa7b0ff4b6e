/*
 * Runs the receiving side of a WebRTC session that shows a remote video. Construction queues a
 * SessionStarter with the constructor arguments on a single-thread executor, and later work goes
 * through that same executor: outgoing signals via sendSignal and answers via AnswerSender.
 * PeerObserver forwards each local ICE candidate as a "candidate" signal and attaches an arriving
 * video track to videoSink. SdpListener queues the answer once a description is created. Handlers
 * pairs a SignalMessageListener and an EncryptedMessageListener, both bound to this client.
 */
package com.lge.photosync.webrtc

import android.content.Context
import androidx.emoji2.text.SignalSendTask
import com.lge.photosync.ui.fragment.WebRTCViewerFragment
import io.socket.client.Socket
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoSink
import org.webrtc.VideoTrack
import app.webrtc.signal.AnswerSender
import app.webrtc.signal.EncryptedMessageListener
import app.webrtc.signal.SessionStarter
import app.webrtc.signal.SignalMessageListener

class PeerClient(
    context: Context?,
    eglBase: EglBase?,
    videoSinkProxy: WebRTCViewerFragment.VideoSinkProxy?,
    host: String?,
    width: Int,
    height: Int,
    dpi: Int
) {
    var context: Context? = null
    var eglBase: EglBase? = null
    var videoSink: VideoSink? = null
    var peerConnectionFactory: PeerConnectionFactory? = null
    var mediaConstraints: MediaConstraints? = null
    var peerConnection: PeerConnection? = null
    var videoTrack: VideoTrack? = null
    var width = 0
    var height = 0
    var eventSink: Socket? = null

    /**
     * A single thread runs every queued task in submission order, so session setup, signal sends
     * and answers never overlap.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    fun sendSignal(type: String, payload: JSONObject) {
        // Sending is queued rather than run on the calling thread, so it stays ordered after any
        // task queued earlier.
        val sendTask = SignalSendTask(this, type, payload, 1)
        executor.execute(sendTask)
    }

    // 이벤트 핸들러
    val handlers: Handlers = Handlers()
    val iceServers: LinkedList<PeerConnection.IceServer> = LinkedList()
    val pendingCandidates: ArrayList<IceCandidate> = ArrayList()
    val peerObserver: PeerObserver = PeerObserver()
    val sdpObserver: SdpListener = SdpListener()

    /**
     * Inside this block the constructor parameters shadow the same-named properties, so
     * SessionStarter gets the arguments while the properties stay null or 0. The executor and
     * observer fields are declared above this block and are therefore initialized before the task
     * is queued.
     */
    init {
        val job = SessionStarter(
            this,
            eglBase,
            context,
            width,
            height,
            dpi,
            videoSinkProxy,
            host
        )
        executor.execute(job)
    }

    inner class Handlers {
        internal val remoteHandler: SignalMessageListener = SignalMessageListener(this@PeerClient)

        internal val localHandler: EncryptedMessageListener = EncryptedMessageListener(this@PeerClient)
    }

    inner class PeerObserver : PeerConnection.Observer {
        override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {}

        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {

        }

        override fun onIceConnectionReceivingChange(b: Boolean) {}

        override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {}

        override fun onIceCandidate(iceCandidate: IceCandidate) {
            try {
                // Each local candidate goes out with the keys sdpMLineIndex, sdpMid and candidate;
                // a JSON error prints the exception and drops that candidate.
                val dst = JSONObject()
                dst.put("sdpMLineIndex", iceCandidate.sdpMLineIndex)
                dst.put("sdpMid", iceCandidate.sdpMid)
                dst.put("candidate", iceCandidate.sdp)
                sendSignal("candidate", dst)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {}

        override fun onAddStream(mediaStream: MediaStream) {}

        override fun onRemoveStream(mediaStream: MediaStream) {}

        override fun onDataChannel(dataChannel: DataChannel) {}

        override fun onRenegotiationNeeded() {}

        /** The PC's video track is shown through the viewer's sink. */
        override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<MediaStream>) {
            val track = rtpReceiver.track()
            // Only video tracks are kept and drawn into videoSink; audio and other tracks are
            // ignored.
            if (track is VideoTrack) {
                videoTrack = track
                track.addSink(videoSink)
            }
        }
    }

    inner class SdpListener : SdpObserver {
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            // The created description is handed to AnswerSender on the executor, so it runs after
            // any tasks queued before it.
            executor.execute(AnswerSender(this@PeerClient, sessionDescription))
        }

        override fun onSetSuccess() {}

        override fun onCreateFailure(s: String) {

        }

        override fun onSetFailure(s: String) {
        }
    }
}
