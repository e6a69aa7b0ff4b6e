package com.lge.photosync.protocol

import androidx.work.WorkManager
import com.lge.photosync.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.QuabeFenReceiveFragment
import stubs.pc.PcHost
import stubs.start.AppHost

/**
 * The hub from the app's start ([06]): the launched MainActivity opens it on its first focus, and a
 * PC's FileRequest leads to the receive ([05]'s ACTION 17, a TRANSFER work) under its dialog.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignalRStartTest {
    @Test
    fun aFileRequestFromThePcStartsTheReceive() {
        AppHost.prepare()
        PcHost().start().use { pc ->
            registerPhone(AppHost.context(), pc)
            val controller = AppHost.launch()
            val activity = controller.get() as MainActivity
            activity.onWindowFocusChanged(true)
            assertNotNull(pc.hub.await("UniversalStatusUpdate", 20000))
            assertEquals(listOf<Any>(), WorkManager.getInstance(activity).getWorkInfosByTag("TRANSFER").get())
            pc.hub.send("FileRequest", "a.jpg", 1, 3L)
            assertTrue((1..100).any { AppHost.idle(100); activity.supportFragmentManager.findFragmentByTag("r") is QuabeFenReceiveFragment })
            assertEquals(1, WorkManager.getInstance(activity).getWorkInfosByTag("TRANSFER").get().size)
            // the app is closed (its screen leaves the event bus), its hub and receive end
            WorkManager.getInstance(activity).cancelAllWorkByTag("TRANSFER")
            controller.pause().stop().destroy()
            SignalRManager.getInstance().disconnect(activity, false)
            clearSingletons()
        }
    }
}
