/*
 * Tests the screens before home: the permission gate, the licence agreement by region, the
 * document viewer, and the start screen's QR registration and its skip. Each test first calls
 * MainScreen.start, which gives the application context, then may store prefs or set the telephony
 * country before MainScreen.launch opens the activity; this chooses which gate the app opens at.
 * destination reads the current navigation destination, dialogs the types of dialogs shown, and
 * post sends the app a message. MainScreen.close in @After ends the app after every test.
 */
package com.lge.photosync.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import app.crypto.AppPrefs
import com.lge.photosync.R
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.MainScreen
import com.lge.photosync.ui.MainScreen.destination
import com.lge.photosync.ui.MainScreen.dialogs
import com.lge.photosync.ui.MainScreen.post
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.WorkerDialog
import stubs.pc.PcHost
import stubs.start.AppHost

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartScreensTest {
    /**
     * The nav host's primary navigation fragment is the screen being shown.
     */
    private fun screen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Sets the network country the app reads through TelephonyManager; the region test navigates
     * to the eula screen again after each change so the rebuilt fragment reads it.
     */
    private fun country(context: Context, iso: String) =
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(iso)

    @After
    fun close() = MainScreen.close()

    @Test
    fun thePermissionGateAsksForWhatTheAppNeeds() {
        // Nothing is stored yet, so the launch opens on the permission screen.
        val app = MainScreen.start()
        val activity = MainScreen.launch()
        assertEquals(R.id.permission_fragment, destination(activity))
        // OK stores key_notify_permission, requests permissions including BLUETOOTH_CONNECT and
        // moves on to the eula screen.
        activity.findViewById<View>(R.id.ok_button).performClick()
        AppHost.idle(300)
        assertTrue(AppPrefs.getInstance()!!.getBoolean(app, "key_notify_permission", false))
        assertTrue(Manifest.permission.BLUETOOTH_CONNECT in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertEquals(R.id.eula_fragment, destination(activity))
        // once refused, the app explains first
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        post("GET_PERMISSION")
        assertEquals(9, dialogs(activity).last())
    }

    @Test
    fun theLicenceAgreementFollowsTheRegion() {
        val app = MainScreen.start()
        // A stored key_notify_permission skips the permission gate, so launch opens the eula
        // screen.
        AppPrefs.getInstance()!!.putBooleanPref(app, "key_notify_permission", true)
        val activity = MainScreen.launch()
        assertEquals(R.id.eula_fragment, destination(activity))
        // Korea: the privacy row and its notice; both boxes needed
        country(app, "kr")
        // Navigating to the same destination rebuilds the fragment with the new country, so the
        // binding is fetched again each time.
        activity.navigateTo(R.id.eula_fragment, null)
        AppHost.idle(300)
        var eula = (screen(activity) as EulaFragment).binding!!
        assertEquals(View.VISIBLE, eula.agreeSecond.visibility)
        assertEquals(activity.getString(R.string.terms_of_service_lge_privacy_detail), eula.noticeFirstText.text)
        // For kr both boxes are needed: one checked leaves OK disabled.
        eula.agreeFirstCheckbox.isChecked = true
        assertFalse(eula.okButton.isEnabled)
        eula.agreeSecondCheckbox.isChecked = true
        assertTrue(eula.okButton.isEnabled)
        // the US: the row without the notice
        country(app, "us")
        activity.navigateTo(R.id.eula_fragment, null)
        AppHost.idle(300)
        eula = (screen(activity) as EulaFragment).binding!!
        assertEquals(View.VISIBLE, eula.agreeSecond.visibility)
        assertEquals(View.GONE, eula.noticeFirstText.visibility)
        // the EU: only the notice; the terms alone suffice
        country(app, "de")
        activity.navigateTo(R.id.eula_fragment, null)
        AppHost.idle(300)
        eula = (screen(activity) as EulaFragment).binding!!
        assertEquals(View.GONE, eula.agreeSecond.visibility)
        assertEquals(View.VISIBLE, eula.noticeFirstText.visibility)
        // For de the first box alone enables OK and also checks select all, since it is the only
        // box shown.
        eula.agreeFirstCheckbox.isChecked = true
        assertTrue(eula.okButton.isEnabled)
        assertTrue(eula.selectAllCheckbox.isChecked)
        // agreed, not yet registered: the start screen
        eula.okButton.performClick()
        AppHost.idle(300)
        assertTrue(AppPrefs.getInstance()!!.getBoolean(app, "key_terms_of_privacy2", false))
        assertEquals(R.id.start_fragment, destination(activity))
        // agreed with a PC stored from before: home
        AppPrefs.getInstance()!!.putString(app, "key_mac_address", "02:00:00:00:00:01")
        activity.navigateTo(R.id.eula_fragment, null)
        AppHost.idle(300)
        eula = (screen(activity) as EulaFragment).binding!!
        eula.agreeFirstCheckbox.isChecked = true
        eula.okButton.performClick()
        AppHost.idle(300)
        assertEquals(R.id.quabefen_fragment, destination(activity))
        assertFalse(AppPrefs.getInstance()!!.getFirstRun(app))
        // refused: the app closes
        activity.navigateTo(R.id.eula_fragment, null)
        AppHost.idle(300)
        (screen(activity) as EulaFragment).binding!!.bottomButtons.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDocumentViewerLoadsTheChosenDocument() {
        val app = MainScreen.start()
        AppPrefs.getInstance()!!.putBooleanPref(app, "key_notify_permission", true)
        country(app, "kr")
        val activity = MainScreen.launch()
        (screen(activity) as EulaFragment).binding!!.agreeFirstRow.performClick()
        AppHost.idle(300)
        assertEquals(R.id.document_fragment, destination(activity))
        assertEquals(View.GONE, activity.binding!!.bottomNav.visibility)
        fun url() = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url(), url().startsWith("https://policy.example/index?type=TOU&country=KR&locale="))
        // Each doc_type resource selects a type parameter, PRV for the privacy policy and CUP for
        // the privacy agreement; the open-source notice loads from assets instead.
        for ((doc, type) in listOf(R.string.privacy_policy to "PRV", R.string.terms_of_service_lge_privacy_agree to "CUP")) {
            activity.getNavController().navigate(R.id.action_global_document, android.os.Bundle().apply { putInt("doc_type", doc) })
            AppHost.idle(300)
            assertTrue(url(), url().contains("type=$type&"))
        }
        activity.getNavController().navigate(R.id.action_global_document, android.os.Bundle().apply { putInt("doc_type", R.string.oss_title) })
        AppHost.idle(300)
        assertTrue(url(), url().startsWith("file:///android_asset/"))
        assertTrue(activity.assets.open(url().removePrefix("file:///android_asset/")).reader().readText().contains("Apache License 2.0"))
    }

    @Test
    fun theStartScreenRegistersThePcByItsQrCode() {
        val app = MainScreen.start()
        // firstRun true leaves the app on the start screen once past the gates.
        MainScreen.pastGate(app, firstRun = true)
        PcHost().start().use { pc ->
            val activity = MainScreen.launch()
            assertEquals(R.id.start_fragment, destination(activity))
            (screen(activity) as StartFragment).binding!!.bodyLayout.performClick()
            val scan = shadowOf(activity).nextStartedActivityForResult
            assertEquals("com.journeyapps.barcodescanner.CaptureActivity", app.packageManager.resolveActivity(scan.intent, 0)!!.activityInfo.name)
            assertFalse(scan.intent.getBooleanExtra("BEEP_ENABLED", true))
            assertEquals(activity.getString(R.string.qrcode_prompt_text), scan.intent.getStringExtra("PROMPT_MESSAGE"))
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", pc.registrationText()))
            AppHost.idle(300)
            // The scan queues exactly one REGISTER work with ACTION 2 and the registration text
            // split at commas.
            val input = MainScreen.input(app, "REGISTER").single()
            assertEquals(2, input.getInt("ACTION", 0))
            assertArrayEquals(pc.registrationText().split(",").toTypedArray(), input.getStringArray("DATA"))
            // the PC answers: registered, home
            repeat(300) { if (destination(activity) == R.id.start_fragment) AppHost.idle(100) }
            assertEquals(R.id.quabefen_fragment, destination(activity))
            assertTrue(3 in dialogs(activity))
            // After registration dialog 3 is among those shown and no WorkerDialog is left open.
            assertTrue(activity.supportFragmentManager.findFragmentByTag(WorkerDialog.TAG) == null)
            // Closed inside use, so the app ends before use closes the PC host.
            MainScreen.close()
        }
    }

    @Test
    fun theStartScreenCanBeSkipped() {
        val app = MainScreen.start()
        MainScreen.pastGate(app, firstRun = true)
        val activity = MainScreen.launch()
        (screen(activity) as StartFragment).binding!!.bottomLayout.performClick()
        AppHost.idle(300)
        assertFalse(AppPrefs.getInstance()!!.getFirstRun(app))
        assertEquals(R.id.quabefen_fragment, destination(activity))
    }
}
