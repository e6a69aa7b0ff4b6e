package com.lge.photosync.service

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreProvider
import stubs.pc.PcHost
import java.util.Collections

/**
 * [08] Push messages from the PC: the host hands the app's messaging service a RemoteMessage made
 * from the data, as the Firebase client does when one arrives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseMessagingServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val prefs get() = AppPrefs.getInstance()!!
    private val mac = "02:00:00:00:00:01"
    /**
     * The list is synchronized because the EventBus subscriber may add to it from another thread
     * while the test reads it.
     */
    private val events = Collections.synchronizedList(ArrayList<String>())

    @Subscribe
    fun onEvent(payload: ActionPayload) {
        events.add(payload.action)
    }

    @Before
    fun open() {
        AndroidKeyStoreProvider.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // This MAC is the one receive() sends as data2 by default. A message carrying any other
        // MAC does not match it.
        prefs.putString(context, "key_mac_address", mac)
        EventBus.getDefault().register(this)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the data bundle as the Firebase client would: eventid as text, data1 only when given,
     * data2 as the PC's MAC, and google.sent_time in milliseconds. A new service is set up for
     * each message.
     */
    private fun receive(eventId: Int, data1: String? = null, pcMac: String = mac, sent: Long = System.currentTimeMillis()) {
        val data = Bundle()
        data.putString("eventid", eventId.toString())
        data1?.let { data.putString("data1", it) }
        data.putString("data2", pcMac)
        data.putLong("google.sent_time", sent)
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
    }

    /** The ACTION of each SyncWorker request queued. */
    private fun queued(): List<Int> = WorkManager.getInstance(context).getWorkInfosByTag(SyncWorker::class.java.name).get()
        .map { WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input.getInt("ACTION", 0) }

    @Test
    fun event1ResetsTheRegistrationOnlyWhenFresh() {
        // A message sent 12000 ms ago is too old, so nothing is queued. The fresh one that follows
        // queues exactly one request, with ACTION 1.
        receive(1, sent = System.currentTimeMillis() - 12000)
        assertEquals(emptyList<Int>(), queued())
        receive(1)
        assertEquals(listOf(1), queued())
    }

    @Test
    fun event2UpdatesTheIp() {
        // data1 carries the new address, which is stored and announced as IP_UPDATED.
        receive(2, "192.0.2.7")
        assertEquals("192.0.2.7", prefs.getIpAddress(context))
        assertTrue("IP_UPDATED" in events)
        // one sent before that update, delivered late, keeps the newer address
        receive(2, "192.0.2.8", sent = System.currentTimeMillis() - 60000)
        // The late message carries a sent time 60 s in the past, and the stored address stays at
        // the newer one.
        assertEquals("192.0.2.7", prefs.getIpAddress(context))
    }

    @Test
    fun event3StartsAutoSyncOnlyWhenFresh() {
        receive(3, sent = System.currentTimeMillis() - 12000)
        assertEquals(emptyList<Int>(), queued())
        receive(3)
        assertEquals(listOf(3), queued())
    }

    @Test
    fun event4StoresTheNewNetworkAndSignalRReconnects() {
        val pc: PcHost = PcLink.open(context)
        try {
            // Both ports are preset to 1, so the changes made by the messages below show up.
            prefs.putInt(1, context, "key_grpc_port")
            prefs.setSignalrPort(context, 1)
            // data1 is "host,gRPC port,SignalR port". With 0 as the gRPC port, the stored gRPC
            // port stays at 1, as the next assert checks.
            receive(4, "${PcHost.HOST},0,${pc.signalRPort}", pc.mac)
            assertEquals(1, prefs.getIntPref(-1, context, "key_grpc_port"))
            receive(4, "${PcHost.HOST},${pc.port()},${pc.signalRPort}", pc.mac)
            assertEquals(pc.port(), prefs.getIntPref(-1, context, "key_grpc_port"))
            assertEquals(pc.signalRPort, prefs.getIntPref(-1, context, "key_signalr_port"))
            assertTrue("IP_UPDATED" in events)
            // Waits up to 20 s for the hub to count at least two connections: the one PcLink.open
            // made and the reconnect after the network change.
            assertTrue(PcLink.until(20000) { pc.hub.connections >= 2 })
        } finally {
            PcLink.close(context, pc)
        }
    }

    @Test
    fun aMessageFromAnotherPcIsDropped() {
        // Both messages carry a MAC other than the stored one, so the IP stays empty and no work
        // is queued.
        receive(2, "192.0.2.7", "02:00:00:00:00:99")
        receive(1, pcMac = "02:00:00:00:00:99")
        assertEquals("", prefs.getIpAddress(context))
        assertEquals(emptyList<Int>(), queued())
    }

    @Test
    fun aNewTokenIsStored() {
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken("token-1")
        // The token given to onNewToken is stored under key_app_key.
        assertEquals("token-1", prefs.getStringPref(context, "key_app_key"))
    }
}
