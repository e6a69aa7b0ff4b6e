package com.lge.photosync.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.eula.databinding.FragmentWebrtcViewerBinding
import com.lge.photosync.R
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PeerClient
import org.webrtc.EglBase
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import quabefen.MultiActionClickListener

/**
 * Shows the PC's extended display (UniversalConnection type 2): the argument "ip" is the PC's
 * "address:port". The screen turns landscape (the orientation before is kept in
 * MirrorManager.prevOrientation), and a PeerClient answers the PC's offer; its video comes to the
 * video view through a VideoSinkProxy. A tap on the video shows or hides the controls.
 */
class WebRTCViewerFragment : Fragment(), MirrorManager.StateListener {

    var binding: FragmentWebrtcViewerBinding? = null
    private var eglBase: EglBase? = null
    private val videoSink = VideoSinkProxy()

    /** Hands the frames to the current target; null (after the session) drops them. */
    class VideoSinkProxy : VideoSink {
        @Volatile
        var target: VideoSink? = null

        override fun onFrame(frame: VideoFrame) {
            target?.onFrame(frame)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_webrtc_viewer, container, false)
        binding = FragmentWebrtcViewerBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = MirrorManager.getInstance()!!
        if (manager.state != MirrorManager.MirrorState.EXTENSION) manager.prevOrientation = requireActivity().requestedOrientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        binding!!.videoView.setOnClickListener(MultiActionClickListener(4, this))
        binding!!.exitButton.setOnClickListener { leave() }
        // One session for the screen's life: a recreated view keeps the running one.
        if (manager.state != MirrorManager.MirrorState.EXTENSION) {
            val host = requireArguments().getString("ip")
            val metrics = resources.displayMetrics
            val egl = EglBase.create()
            eglBase = egl
            // The renderer draws nothing before init, so it gets the session's EGL context first.
            binding!!.videoView.init(egl.eglBaseContext, null)
            videoSink.target = binding!!.videoView
            manager.peerClient = PeerClient(
                requireContext().applicationContext, egl, videoSink, host,
                metrics.widthPixels, metrics.heightPixels, metrics.densityDpi
            )
            manager.state = MirrorManager.MirrorState.EXTENSION
            manager.listener = this
        } else eglBase?.let { egl ->
            binding!!.videoView.init(egl.eglBaseContext, null)
            videoSink.target = binding!!.videoView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoSink.target = null
        binding?.videoView?.release()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = MirrorManager.getInstance()!!
        if (manager.listener === this) {
            manager.disconnect()
            activity?.requestedOrientation = manager.prevOrientation
        }
    }

    /** Called when the PC's signalling socket closes (ViewerStopListener): the screen is left. */
    override fun onConnected() {
        activity?.runOnUiThread { leave() }
    }

    /** Called by MirrorManager.disconnect(): the session is released, no more frames are shown. */
    override fun onDisconnected() {
        videoSink.target = null
    }

    private fun leave() {
        if (isAdded && !isStateSaved) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }
}
