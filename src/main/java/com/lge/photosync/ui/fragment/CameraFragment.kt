/*
 * A full-screen camera preview that streams to a server at the IP stored in AppPrefs and the port
 * passed in the arguments, with a quality level and bitrate picked from the "quality" argument.
 * onCreateView builds the binding and records the screen orientation to restore later, and
 * onViewCreated then installs an orientation listener that reports rotation quadrants through
 * SignalRManager after a one-second settle. It also installs a surface callback that derives a
 * 30-byte key with PBKDF2 and starts the camera on an IO coroutine once the surface exists.
 * Teardown goes through stopCamera, reached when the surface is destroyed or the IP is missing,
 * and EventBus actions can end the session from outside.
 */
package com.lge.photosync.ui.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.notification.CallbackAdapter
import camera.CameraManager2
import camera.CameraStartRunnable
import com.google.android.material.snackbar.Snackbar
import com.lge.photosync.R
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.SignalRManager
import com.lge.securitychecker.util.SecurityCheckerUtil
import concurrency.CoroutineLauncher
import app.eula.databinding.CameraFragmentBinding
import quabefen.CommonDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import task.StopCameraRunnable
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener
import app.crypto.PinStore
import app.crypto.buildPassword
import java.util.Timer
import java.util.TimerTask
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class CameraFragment : Fragment() {
    /**
     * Set in onCreateView and read with !! by the listeners, so those listeners must only run
     * after onCreateView has completed.
     */
    var binding: CameraFragmentBinding? = null
    private var navController: NavController? = null
    private lateinit var orientationListener: OrientationEventListener
    /**
     * Read from AppPrefs in onViewCreated; a null or empty value makes the fragment give up and
     * call stopCamera.
     */
    private var serverIp: String? = null
    private var port = 0
    // quality level 1..3, chosen together with the bitrate in onCreateView
    private var quality = 2
    private var bitrate = 0f
    /**
     * Toggled by the change_face button only after CameraManager2 finishes the switch, so a later
     * surfaceCreated restarts with the lens actually in use.
     */
    private var cameraFacing = CameraCharacteristics.LENS_FACING_BACK
    /**
     * Last quadrant seen by the orientation listener, while sentRotation is the last one sent to
     * the server; both start at 0, so an initial quadrant of 0 is never sent.
     */
    private var lastRotation = 0
    private var sentRotation = 0
    /**
     * Orientation to restore on exit; -1 means there is nothing to restore, and stopCamera resets
     * it to -1 after restoring so it is applied once.
     */
    private var preOrientation = -1
    /**
     * Set at the end of onCreateView; onViewCreated and onResume skip camera and listener setup
     * while it is false.
     */
    private var hasInitialized = false
    /**
     * True once an EventBus action has already ended the session on the other side, so stopCamera
     * does not send a second stop signal.
     */
    private var alreadyStopCamera = false
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * At most one pending rotation send; every new quadrant cancels the previous timer and creates
     * a fresh one.
     */
    private var timer: Timer? = null
    /**
     * Back presses are intercepted to show the same stop-camera confirmation dialog as the exit
     * button, instead of leaving the screen directly.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                var dialog = CommonDialogFragment()
                dialog.dialogType = 36
                dialog.setArguments(bundleOf("descriptionSub" to R.string.stop_camera_popup))
                val fragmentManager = activity?.supportFragmentManager
                var transaction = fragmentManager?.beginTransaction()
                // Container id 0 adds the dialog fragment without placing it in any layout
                // container.
                transaction?.add(0, dialog, CommonDialogFragment.TAG)?.commit()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat(
                requireActivity().window, requireActivity().window
                    .decorView
            ).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                show(WindowInsetsCompat.Type.systemBars())
            }
        }
        // Binding the callback to this fragment's lifecycle means it stops intercepting back
        // presses once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_camera, container, false)
        // Each required child is looked up by id, and a missing one fails at once with the
        // resource name in the message.
        val changeFace = ViewBindings.findChildViewById<LinearLayout>(view, R.id.change_face)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.change_face))
        val exitButton = ViewBindings.findChildViewById<LinearLayout>(view, R.id.exitButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.exitButton))
        val snackbarPlaceholder = ViewBindings.findChildViewById<View>(view, R.id.snackbar_placeholder)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.snackbar_placeholder))
        val surfaceView = ViewBindings.findChildViewById<SurfaceView>(view, R.id.surfaceView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceView))
        binding = CameraFragmentBinding(view as CoordinatorLayout, changeFace, exitButton, snackbarPlaceholder, surfaceView)
        navController = NavHostFragment.findNavController(this)
        // getInt returns 0 for a missing key; the !! throws only when the fragment has no
        // arguments bundle at all.
        port = arguments?.getInt("port")!!
        val quality = arguments?.getInt("quality")!!
        // The argument value maps to both settings: 0 gives 0.5 and level 1, 2 gives 4.0 and level
        // 3, and any other value, such as 1, gives 1.0 and level 2.
        bitrate = when (quality) {
            0 -> 0.5f
            2 -> 4.0f
            else -> 1.0f
        }
        // Assigns the field; the quality declared just above is a local that shadows it.
        this.quality = when (quality) {
            0 -> 1
            2 -> 3
            else -> 2
        }
        // On recreation the saved value is kept, so the orientation is not re-derived from a
        // screen that this fragment has already locked.
        preOrientation = savedInstanceState?.getInt("preOrientation") ?: -1
        val configuration = requireActivity().resources.configuration
        Log.d(TAG, "preOrientation: $preOrientation configuration : ${configuration.orientation} port = $port")
        if (preOrientation == -1) {
            Log.d(TAG, "configuration.screenHeightDp : ${configuration.screenHeightDp} configuration.screenWidthDp: ${configuration.screenWidthDp}")
            // A square or taller screen counts as portrait, for example 411 x 731 dp. The screen
            // is locked to the fixed orientation while the sensor variant is stored for restoring
            // on exit.
            if (configuration.screenHeightDp >= configuration.screenWidthDp) {
                preOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                preOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        hasInitialized = true
        return binding!!.root
    }

    /**
     * Paired with onResume: orientation events and EventBus messages are only handled while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        if (orientationListener.canDetectOrientation()) {
            orientationListener.disable()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated has already registered on first display, and EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (hasInitialized && orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
    }

    /**
     * Cancelling the pending timer keeps a rotation send from firing after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    /**
     * Only preOrientation is persisted, so a recreated fragment can still restore the orientation
     * that was in use before the camera opened.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("preOrientation", preOrientation)
        Log.d(TAG, "onSaveInstanceState")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.hide()
        orientationListener = object : OrientationEventListener(requireContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // map the sensor angle to one of four rotation quadrants
                var rotation = -1
                if (orientation != ORIENTATION_UNKNOWN) {
                    // Sensor degrees are split into quadrants centred on 90, 180 and 270, for
                    // example 100 gives 1, 200 gives 2, 300 gives 3, and 10 or 330 give 0.
                    rotation = if (orientation in 45..134) {
                        1
                    } else if (orientation in 135..224) {
                        2
                    } else if (orientation in 225..314) {
                        3
                    } else {
                        0
                    }
                }
                // Each quadrant change restarts a one-second timer, so only a quadrant held for a
                // full second is sent. Turning 0 to 1 and back to 0 within that second fires the
                // timer for 0, which sends nothing because sentRotation is already 0.
                if (lastRotation != rotation && rotation != -1) {
                    val r = rotation
                    lastRotation = r
                    timer?.cancel()
                    timer = Timer()
                    timer!!.schedule(object : TimerTask() {
                        // Runs on the Timer's own thread; requireContext throws
                        // IllegalStateException if the fragment has detached meanwhile, and that
                        // case is caught.
                        override fun run() {
                            Log.d(TAG, "send signal for rotation = $r, SentRotation -= $sentRotation")
                            try {
                                if (sentRotation != r) {
                                    sentRotation = r
                                    Log.d(TAG, "send signal")
                                    SignalRManager.getInstance()!!.sendChangeRotation(requireContext(), r)
                                }
                            } catch (exception: IllegalStateException) {
                                exception.printStackTrace()
                            }
                        }
                    }, 1000)
                    Log.d(TAG, "orientation = $orientation ")
                    Log.d(TAG, "preRotation = $lastRotation ")
                }
            }
        }
        EventBus.getDefault().register(this)
        // Without a completed onCreateView there is no binding, so no listeners or camera are set
        // up.
        if (!hasInitialized) {
            return
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
        val isConnectedToServer = AppPrefs.getInstance()!!.getIpAddress(requireContext())
        val ip = isConnectedToServer
        serverIp = ip
        Log.d(TAG, "ip : $serverIp port: $port")
        if (!serverIp.isNullOrEmpty()) {
            // Wires the surface and both buttons only when a server IP exists; otherwise the else
            // branch shows a toast and calls stopCamera.
            binding!!.surfaceView.setOnClickListener {
                Log.d(TAG, "onSurfaceClick")
            }
            binding!!.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                // The camera starts only once the surface exists, since the start call needs
                // holder.surface as its output.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    Log.d(TAG, "surfaceCreated")
                    val context: Context = requireContext()
                    // The pin count is looked up per stored MAC address, and the !! calls throw if
                    // that address or either singleton is missing.
                    val pin = PinStore.getInstance()!!.getPinCount(
                        requireContext(), AppPrefs.getInstance()!!.getMacAddress(requireContext())!!
                    )
                    val pwd = buildPassword(context).toCharArray()
                    // the PBKDF2 iteration count is derived from the pin
                    val iterations = pin % 100 + pin / 100
                    // The salt is decoded from a protected constant only when the session has none
                    // cached, and is reused afterwards.
                    if (PhotoSyncSession.getInstance()!!.keyBytes == null) {
                        PhotoSyncSession.getInstance()!!.keyBytes = Base64.decode(
                            SecurityCheckerUtil.decryptString("qi3oZr8pB+vri+NgzlxW5c1XUp0n0pObyHq+WicrHsW/7IA+pc7NsthGBHYhdI17BLj1wlqQ7AmDSvlkB1JRtXX6tkD2RxNU"),
                            Base64.DEFAULT
                        )
                    }
                    val salt = PhotoSyncSession.getInstance()!!.keyBytes
                    // A 256-bit PBKDF2 output is 32 bytes, so the slice that follows keeps indices
                    // 0 to 29.
                    val secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                        .generateSecret(
                            PBEKeySpec(pwd, salt, iterations, 256)
                        )
                    val keyBytes = secretKey.encoded
                    // only the first 30 bytes of the derived key are used
                    val keyBytesLimit = keyBytes.sliceArray(0..29)
                    // Camera start runs off the main thread; the quality passed below is the 1 to
                    // 3 level, not the raw argument.
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.d(TAG, "quality:$quality, bitrate:$bitrate")
                        val cameraManager = CameraManager2.getInstance()
                        val cameraContext = requireContext()
                        val surface = holder.surface
                        val callback = CallbackAdapter(this@CameraFragment)
                        // reset the manager's state flags before starting a new session
                        if (cameraManager.firstFlag.isSet.get()) {
                            cameraManager.firstFlag.set(false)
                        }
                        if (cameraManager.secondFlag.isSet.get()) {
                            cameraManager.secondFlag.set(false)
                        }
                        if (cameraManager.thirdFlag.isSet.get()) {
                            cameraManager.thirdFlag.set(false)
                        }
                        // The CallbackAdapter wraps this fragment so the engine can report back,
                        // for example through onPreviewFailed.
                        CoroutineLauncher.execute(
                            CameraStartRunnable(cameraManager, cameraContext, surface, cameraFacing, serverIp!!, port, keyBytesLimit, quality, bitrate, callback)
                        )
                    }
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    Log.d(TAG, "surfaceChanged ")
                }

                // Any path that destroys the surface, such as leaving the screen or removing the
                // views, ends in stopCamera.
                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    Log.d(TAG, "surfaceDestroyed ")
                    stopCamera()
                }
            })
            // The button stays disabled until the switch finishes, which blocks overlapping face
            // changes; the new face is committed on the main thread.
            binding!!.changeFace.setOnClickListener(object : DebouncedClickListener(){
                override fun onDebouncedClick(){
                    val face = if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT
                    binding!!.changeFace.isEnabled = false
                    CoroutineScope(Dispatchers.IO).launch {
                        CameraManager2.getInstance().onFaceChange(requireContext(), binding!!.surfaceView.getHolder().getSurface(), face)
                        withContext(Dispatchers.Main) {
                            cameraFacing = face
                            binding!!.changeFace.setEnabled(true)
                        }
                    }

                }
            })
            // Exit asks for confirmation with the same dialog as the back handler rather than
            // stopping directly.
            binding!!.exitButton.setOnClickListener(object : DebouncedClickListener(){
                override fun onDebouncedClick(){
                    val dialog = CommonDialogFragment()
                    dialog.dialogType = 36
                    dialog.setArguments(bundleOf("descriptionSub" to R.string.stop_camera_popup))
                    val fragmentManager = activity?.supportFragmentManager
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.add(0, dialog, CommonDialogFragment.TAG)?.commit()
                }
            })
        } else {
            // With no server IP, nothing is started; stopCamera still sends the stop signal and
            // navigates back.
            Log.d(TAG, "null ip $serverIp port $port ")
            Toast.makeText(requireContext(), "Service initialization failed !!", Toast.LENGTH_SHORT).show()
            stopCamera()
        }
    }

    /**
     * Delivered on the main thread while the fragment is registered, that is between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(data: ActionPayload) {
        Log.i(TAG, "onReceive eventBus" + data.action)
        when (data.action) {
            "IP_UPDATED", "STOP_CAMERA", "RESET_REGISTRATION" -> {
                alreadyStopCamera = true
                binding!!.root.removeAllViews()
            }
            "WARNING_NETWORK" ->
                binding?.let { Snackbar.make(it.snackbarPlaceholder, R.string.warning_network, Snackbar.LENGTH_SHORT)
                    .setTextMaxLines(6).show() }
            "STOP_CONNECT" -> binding!!.root.removeAllViews()
        }
    }

    /**
     * Notifies the server unless that was already done, leaves the screen, restores the saved
     * orientation once, and then releases the camera on an IO coroutine.
     */
    fun stopCamera() {
        Log.d(TAG, "finishCamera")
        if (!alreadyStopCamera) {
            SignalRManager.getInstance()!!.sendStopCamera(requireContext())
        }
        navController?.navigateUp()
        if (preOrientation != -1) {
            Log.d(TAG, "requestedOrientation")
            try {
                // requireActivity throws IllegalStateException when the fragment is no longer
                // attached; the orientation is then left as it is.
                requireActivity().requestedOrientation = preOrientation
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            preOrientation = -1
        }
        // the context is taken now: the screen may be gone by the time the IO thread runs
        val context = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            val result = androidx.activity.result.CameraStopResult()
            CoroutineLauncher.execute(StopCameraRunnable(CameraManager2.getInstance(), context, result))
        }
    }

    /** The camera engine could not start the preview (CallbackAdapter.onPreviewResult). */
    fun onPreviewFailed() {
        ServiceFailureTask(this).run()
    }

    /**
     * Leaves the screen first, then shows the toast and restores the saved orientation. Failures
     * from a detached fragment are caught, and unlike stopCamera it neither signals the server nor
     * clears preOrientation.
     */
    class ServiceFailureTask(private val fragment: CameraFragment) {
        fun run() {
            fragment.navController?.navigateUp()
            try {
                Toast.makeText(fragment.requireContext(), "Service initialization failed !!", Toast.LENGTH_SHORT).show()
                if (fragment.preOrientation != -1) {
                    Log.d(TAG, "requestedOrientation " + fragment.preOrientation)
                    fragment.requireActivity().requestedOrientation = fragment.preOrientation
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every Log call in this class and its nested task.
         */
        private const val TAG = "PhotoSync/CameraFragment"
    }
}
