/*
 * Runs the phone's camera stream end to end against a paired PC: the PC's hub sends StartCamera,
 * the camera screen opens, and frames flow to the PC's camera port. startCamera sets up a back
 * camera and an accelerometer, waits for the screen, and fires the surface callbacks by hand,
 * since the fake surface holder does not call them itself. The tests then stop the stream from the
 * PC's side or from the phone's exit button and check the service and its streamer are gone, the
 * navigation state, and the messages the hub received.
 */
package camera

import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.lge.lib.remotecamera.service.RemoteCameraService
import com.lge.photosync.R
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.CameraFragment
import com.lge.photosync.ui.fragment.Screens
import com.lge.photosync.ui.fragment.WebRTCMirrorFragment
import com.lge.photosync.webrtc.PairedPhone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSensor
import quabefen.CommonDialogFragment
import stubs.camera.RecordingMediaRecorder

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [RecordingMediaRecorder::class])
class CameraStreamTest {
    /** The device creates the camera service that the app binds, and destroys it once unbound. */
    @Before
    fun bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true")
    }

    @After
    fun bindNoRealServices() {
        // Clearing the property keeps later tests in the same JVM from binding real services.
        System.clearProperty("robolectric.bindRealServices")
    }

    /** The phone's camera and accelerometer, the hub's StartCamera with the PC's port, the camera screen's surface made. */
    private fun startCamera(phone: PairedPhone): CameraFragment {
        val context = phone.context
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // The camera2 list gets camera "0" facing back, and the legacy Camera API gets the same
        // camera at index 0, so a lookup through either API finds it.
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // An accelerometer must exist before the screen opens so that rotation can be tracked, as
        // rotationAndStopReachTheHub relies on.
        shadowOf(context.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        phone.pc.hub.send("StartCamera", phone.pc.camera.port(), 1)
        // Exactly one NavHostFragment is expected; single() fails the test otherwise.
        val host = phone.activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        phone.await("camera screen") { host.childFragmentManager.primaryNavigationFragment is CameraFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as CameraFragment
        // Only after surfaceCreated does the screen have a surface to stream from, so streaming is
        // awaited after it.
        surface(screen).callbacks.forEach { it.surfaceCreated(surface(screen)) }
        phone.await("streaming") { phone.pc.camera.frames.get() > 0 }
        return screen
    }

    private fun surface(screen: CameraFragment) = shadowOf(screen.binding!!.surfaceView).fakeSurfaceHolder

    /**
     * The bound service is reached through its binder so the tests can read its streamer and
     * encoder.
     */
    private fun service() = (CameraManager2.getInstance().service as RemoteCameraService.ServiceBinder).service

    @Test
    fun aStartStreamsToThePcsPortUntilThePcStopsIt() {
        PairedPhone().use { phone ->
            val pc = phone.pc
            // The PC's stream key: the first 30 bytes of the PIN key it shares with the phone.
            pc.camera.key = pc.keyFor(pc.hub.deviceId).encoded.copyOf(30)
            val screen = startCamera(phone)
            // The recording MediaRecorder emits a fixed count of frames, so the stream is complete
            // once the PC has seen all of them.
            phone.await("frames streamed") { pc.camera.frames.get() == RecordingMediaRecorder.FRAMES }
            // Every packet the PC received passed authentication with the key set above when the
            // two counts match.
            assertEquals(pc.camera.packets.get(), pc.camera.authenticated.get())
            // The PC's StopCamera empties the screen (its surface goes); the phone sends no stop back.
            val service = service()
            pc.hub.send("StopCamera")
            phone.await("screen emptied") { screen.binding!!.root.childCount == 0 }
            // The test destroys the surface itself, standing in for the view's surface going away.
            surface(screen).callbacks.forEach { it.surfaceDestroyed(surface(screen)) }
            phone.await("stream stopped") { service.streamer == null && CameraManager2.getInstance().service == null }
            // A null from the hub's await for StopCamera shows the phone did not send a stop of
            // its own.
            assertNull(pc.hub.await("StopCamera", 0))
        }
    }

    @Test
    fun theMirrorTabShowsAgainAfterThePcsCamera() {
        PairedPhone().use { phone ->
            val activity = phone.activity as MainActivity
            // The mirror tab is opened first so the camera screen opens over it.
            Screens.tap(activity.findViewById(R.id.webrtc_mirror_fragment))
            val tab = Screens.current(activity) as WebRTCMirrorFragment
            // The PC's StartCamera over the mirror tab, then its StopCamera: leaving the camera goes back up.
            val screen = startCamera(phone)
            phone.pc.hub.send("StopCamera")
            phone.await("screen emptied") { screen.binding!!.root.childCount == 0 }
            surface(screen).callbacks.forEach { it.surfaceDestroyed(surface(screen)) }
            // Identity with === proves the same fragment instance came back rather than a new one.
            phone.await("mirror tab shown again") { Screens.current(activity) === tab && tab.binding?.root?.isShown == true }
        }
    }

    @Test
    fun rotationAndStopReachTheHub() {
        PairedPhone().use { phone ->
            val hub = phone.pc.hub
            val screen = startCamera(phone)
            val service = service()
            // The camera is captured while streaming so its release can be checked after the
            // service is gone.
            val camera = service.encoder!!.camera
            // The phone turned a quarter to the left and held there.
            val turned = SensorEventBuilder.newBuilder().setValues(floatArrayOf(-9.8f, 0f, 0f))
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build()
            shadowOf(phone.context.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(turned)
            phone.await("rotation sent") { hub.received.any { it.target == "ChangeRotation" } }
            // The hub receives exactly one ChangeRotation, and for this turn its second argument
            // is 1.
            assertEquals(1, hub.received.single { it.target == "ChangeRotation" }.arguments[1].asInt)
            // The exit button asks first; yes ends the app: the screen's surface goes when it stops.
            screen.binding!!.exitButton.performClick()
            // The lookup is a lambda so each poll searches the fragment list again, since the
            // dialog appears later.
            val asked = { phone.activity.supportFragmentManager.fragments.filterIsInstance<CommonDialogFragment>().find { it.dialogType == 36 } }
            phone.await("stop asked") { asked()?.view != null }
            asked()!!.requireView().findViewById<View>(R.id.ok_button_frame).performClick()
            phone.await("app finished") { phone.activity.isFinishing }
            // The surface is destroyed within the activity's destruction, as it would be when the
            // app finishes.
            phone.destroyActivity { surface(screen).callbacks.forEach { it.surfaceDestroyed(surface(screen)) } }
            phone.await("stop sent") { hub.received.any { it.target == "StopCamera" } }
            phone.await("stream stopped") { service.streamer == null && CameraManager2.getInstance().service == null }
            // Releasing the camera happens only as the stream stops, so this is checked last.
            assertTrue(shadowOf(camera).isReleased)
        }
    }
}
