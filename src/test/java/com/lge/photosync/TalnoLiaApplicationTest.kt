/*
 * Checks what the app does as its process starts and as its main screen closes. One test queues
 * tagged work before the app is created and checks that the start cancels the TRANSFER and
 * REGISTER work but leaves other work queued. The other checks that the Bluetooth name read at
 * start is stored and written back to the adapter on close, and that closing cancels the SignalR
 * job and clears the protocol's SignalR state.
 */
package com.lge.photosync

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.crypto.AppPrefs
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.MainScreen
import com.lge.photosync.webrtc.MirrorManager
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TalnoLiaApplicationTest {
    private fun adapter(context: Context) = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @After
    fun close() = MainScreen.close()

    @Test
    fun theStartCancelsLeftoverTransfersAndRegistrations() {
        // work a previous process left behind, queued before this process's app is created
        val app = MainScreen.start { app ->
            for (tag in listOf("TRANSFER", "REGISTER", "OTHER")) WorkManager.getInstance(app).enqueue(
                OneTimeWorkRequest.Builder(SyncWorker::class.java).setInitialDelay(1, TimeUnit.HOURS).addTag(tag).build()).result.get()
        }
        // Each tag was given exactly one request, so single() reads its state.
        fun state(tag: String) = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().single().state
        // Polling up to 200 times with 100 ms sleeps gives the cancellation about 20 s to land.
        repeat(200) { if (state("REGISTER") != WorkInfo.State.CANCELLED) Thread.sleep(100) }
        assertEquals(WorkInfo.State.CANCELLED, state("TRANSFER"))
        assertEquals(WorkInfo.State.CANCELLED, state("REGISTER"))
        assertEquals(WorkInfo.State.ENQUEUED, state("OTHER"))
    }

    @Test
    fun theProcessKeepsTheBluetoothNameAndDropsSignalRInTheBackground() {
        val app = MainScreen.start { app ->
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
            adapter(app).name = "Phone"
        }
        assertEquals("Phone", AppPrefs.getInstance()!!.getBluetoothName(app))
        MainScreen.launch()
        // The name is changed while the app runs; closing must bring back the stored one.
        adapter(app).name = "Phone_1234"
        val job = Job()
        MirrorManager.getInstance()!!.isSignalRReady = true
        val protocol = ProtocolManager.getInstance()!!.apply { isSignalRRunning = true; signalRJob = job }
        // Closing the main screen triggers the background handling checked below.
        MainScreen.close()
        assertEquals("Phone", adapter(app).name)
        assertTrue(job.isCancelled)
        assertNull(protocol.signalRJob)
        assertFalse(protocol.isSignalRRunning)
    }
}
