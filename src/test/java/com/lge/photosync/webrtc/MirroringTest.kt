/*
 * Robolectric tests that drive screen mirroring and the extension viewer from the PC side. Each
 * test sends UniversalConnection or status messages through a PcHost's hub and advances the main
 * looper with await or Screens.until. It then checks MirrorManager's state, the WebRTC client's
 * descriptions and how each session is released. PairedPhone tests close the phone with use, and
 * the @After hook closes Screens after every test. The helper mirror must come before
 * assertReleased, which checks the client that mirror returned.
 */
package com.lge.photosync.webrtc

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import app.crypto.AppPrefs
import com.lge.photosync.R
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.Screens
import com.lge.photosync.ui.fragment.WebRTCMirrorFragment
import com.lge.photosync.ui.fragment.WebRTCViewerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDisplay
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack
import stubs.pc.PcHost

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MirroringTest {
    /** The hub's UniversalConnection type 1, the user's consent to the screen capture, the session up to ICE. */
    private fun mirror(phone: PairedPhone): PhotoSyncWebRtcClient {
        val pc = phone.pc
        // Type 1 carries the mirror endpoint's host, port and key; the consent request awaited
        // next follows from it.
        pc.hub.sendUniversalConnection(1, PcHost.HOST, pc.mirror.port(), pc.mirror.key)
        val activity = shadowOf(phone.activity)
        // The peek leaves the request queued, so the next line can take it and answer the request
        // code the activity used.
        phone.await("screen capture asked") { activity.peekNextStartedActivityForResult() != null }
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent("screen capture"))
        // Consent makes the app start its service, and runServices is what creates and starts it
        // here.
        phone.runServices()
        val manager = MirrorManager.getInstance()!!
        // Polling stays false while webRtcClient is still null; the session counts as up once
        // firstIceConnect turns false.
        phone.await("ICE connected") { manager.webRtcClient?.firstIceConnect == false }
        assertEquals(MirrorManager.MirrorState.MIRRORING, manager.state)
        return manager.webRtcClient!!
    }

    private fun assertReleased(phone: PairedPhone, client: PhotoSyncWebRtcClient) {
        // Services run inside the condition, so a stop requested during teardown is carried out on
        // every poll until the EGL base reports released.
        phone.await("session released") { phone.runServices(); client.eglBase!!.released }
        assertNull(client.peerConnection)
        assertNull(client.signalingChannel)
        assertEquals(MirrorManager.MirrorState.IDLE, MirrorManager.getInstance()!!.state)
    }

    @Test
    fun mirroringSendsItsOfferAndAppliesThePcsAnswer() {
        PairedPhone().use { phone ->
            val client = mirror(phone)
            val pc = phone.pc.mirror
            assertEquals(1, pc.passed.size)
            // Exactly one offer reached the PC, and it carries a video section.
            assertTrue(pc.offers.single().contains("m=video"))
            val answer = client.peerConnection!!.remoteDescription
            assertEquals(SessionDescription.Type.ANSWER, answer.type)
            // The answer the phone applied is receive-only on the PC's side.
            assertTrue(answer.description.contains("a=recvonly"))
            // A turn to landscape tells the PC the new size.
            ShadowDisplay.getDefaultDisplay().let { shadowOf(it).setRotation(Surface.ROTATION_90) }
            // The rotation alone must lead to at least one size update at the PC.
            phone.await("size update") { pc.updates.isNotEmpty() }
        }
    }

    @Test
    fun theExtensionViewerAnswersThePcsOffer() {
        PairedPhone().use { phone ->
            val pc = phone.pc
            // Type 2 makes the phone the viewer, so the PC offers and the phone answers.
            pc.hub.sendUniversalConnection(2, PcHost.HOST, pc.mirror.port(), pc.mirror.key)
            phone.await("answer sent") { pc.mirror.answers.isNotEmpty() }
            assertTrue(pc.mirror.answers.single().contains("a=recvonly"))
            val manager = MirrorManager.getInstance()!!
            assertEquals(MirrorManager.MirrorState.EXTENSION, manager.state)
            // a frame on the PC's track reaches the viewer's video view (drawn only once inited)
            val viewer = Screens.fragments(phone.activity as MainActivity).filterIsInstance<WebRTCViewerFragment>().single()
            val frame = VideoFrame(1920, 1080, 0, 1)
            // The frame goes in through VideoTrack's non-public deliver, made accessible, as a
            // track source would push it; assertSame then proves the same object reached the view.
            VideoTrack::class.java.getDeclaredMethod("deliver", VideoFrame::class.java).apply { isAccessible = true }.invoke(manager.peerClient!!.videoTrack!!, frame)
            assertSame(frame, viewer.binding!!.videoView.lastFrame)
            // The wait passes once any UniversalStatusUpdate has 105 as its second argument.
            phone.await("status 105") { pc.hub.received.any { it.target == "UniversalStatusUpdate" && it.arguments[1].asInt == 105 } }
        }
    }

    @After
    fun close() = Screens.close()

    @Test
    fun theMirrorTabFollowsTheStatusOfAPcOfVersion3() {
        // A PC reporting version 3.0.0, closed by use at the end.
        PcHost().apply { version = "3.0.0" }.start().use { pc ->
            val activity = Screens.start(pc)
            // The version the app stored must match before the tab is opened, since the notice
            // depends on it.
            Screens.until("the PC's version") { AppPrefs.getInstance()!!.getStringPref(activity, "KEY_PC_APP_VERSION") == pc.version }
            Screens.tap(activity.findViewById(R.id.webrtc_mirror_fragment))
            val tab = Screens.current(activity) as WebRTCMirrorFragment
            val notice = tab.binding!!.fragmentMirroringQrcodelayout
            // The same status is sent again below, so only the stored version differs between the
            // two notices.
            pc.hub.send("MoonshotStatus", 4)
            Screens.until("the mirroring notice") { notice.isShown && notice.text == activity.getString(R.string.universal_text) }
            assertFalse(tab.binding!!.fragmentMirroringWarningAcceptBtn.isEnabled)
            // a 2.x PC gets the fixed screen that asks for a newer PC program
            AppPrefs.getInstance()!!.putStringPref(activity, "KEY_PC_APP_VERSION", "2.0.0")
            pc.hub.send("MoonshotStatus", 4)
            Screens.until("the update notice") { notice.text == activity.getString(R.string.mirroring_description_need_update2) }
            assertTrue(tab.binding!!.fragmentMirroringWarningAcceptBtn.isEnabled)
        }
    }

    @Test
    fun eachWayOfStoppingReleasesTheSession() {
        PairedPhone().use { phone ->
            // The notification's exit button.
            var client = mirror(phone)
            // runServices filled this map, and get() returns the running service.
            val service = phone.services[WebRTCMirrorService::class.java.name]!!.get()
            val notification = shadowOf(service).lastForegroundNotification
            // The notification's RemoteViews are inflated into a FrameLayout so that its exit
            // button can be clicked.
            val buttons = notification.contentView.apply(phone.context, FrameLayout(phone.context))
            buttons.findViewById<View>(R.id.exit_btn).performClick()
            assertReleased(phone, client)
            phone.await("disconnect sent") { phone.pc.mirror.disconnects.contains("disconnect") }
            // The hub's UniversalConnection type 3.
            client = mirror(phone)
            // Type 3 needs only the key; host and port are empty and zero.
            phone.pc.hub.sendUniversalConnection(3, "", 0, phone.pc.mirror.key)
            assertReleased(phone, client)
            // The hub's UniversalConnection type 4 ends the extension viewer.
            val pc = phone.pc
            // Saved so the last assertion can show that the viewer restores it.
            val orientation = phone.activity.requestedOrientation
            pc.hub.sendUniversalConnection(2, PcHost.HOST, pc.mirror.port(), pc.mirror.key)
            phone.await("answer sent") { pc.mirror.answers.isNotEmpty() }
            val viewer = MirrorManager.getInstance()!!.peerClient!!
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, phone.activity.requestedOrientation)
            pc.hub.sendUniversalConnection(4, "", 0, pc.mirror.key)
            // The viewer lives in peerClient, not webRtcClient, so its release is checked there.
            phone.await("viewer released") { viewer.eglBase!!.released && viewer.peerConnection == null }
            assertNull(MirrorManager.getInstance()!!.listener)
            assertEquals(MirrorManager.MirrorState.IDLE, MirrorManager.getInstance()!!.state)
            assertEquals(orientation, phone.activity.requestedOrientation)
        }
    }
}
