/*
 * Drives notification forwarding from the PC's hub request to a running listener service and a
 * bridge client, checking what is forwarded and each way the service stops. Each test opens a PC
 * link and registers for EventBus action payloads, and close() undoes both and stops the server
 * singleton. start() plays the device's part: granting listener access, catching the app's start
 * intent, building the service from it and marking it as a running foreground service. Helpers
 * poll with until for started services, bridge messages and stopping, since the service and its
 * server run on other threads.
 */
package com.lge.lib.notification.service

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.listener.bridge.ServerHandler
import com.google.gson.JsonObject
import com.lge.photosync.R
import com.lge.photosync.service.PcLink
import com.lge.photosync.service.PcLink.until
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.pc.PcHost
import java.util.Collections

/**
 * [07] The phone's notifications forwarded to the PC: the hub's NotiRequest starts the listener
 * service, its server takes the stand-in PC's bridge client, and the three ways of stopping.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationForwardingTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val component = ComponentName(context, NotificationEventListenerService::class.java)
    private lateinit var pc: PcHost
    private lateinit var service: ServiceController<NotificationEventListenerService>
    /**
     * EventBus may deliver on other threads while the test reads the list, so it is synchronized.
     */
    private val events = Collections.synchronizedList(ArrayList<String>())
    /**
     * Each posted notification takes the next id, so no two in a test share one.
     */
    private var ids = 0

    @Subscribe
    fun onEvent(payload: ActionPayload) {
        events.add(payload.action)
    }

    @Before
    fun open() {
        pc = PcLink.open(context)
        EventBus.getDefault().register(this)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(this)
        // The server is a process-wide singleton; stopping it here keeps one test's server from
        // leaking into the next.
        ServerHandler.SingletonHolder.INSTANCE.stop()
        PcLink.close(context, pc)
    }

    /** The next service the app starts with this action; null if none comes within ms. */
    private fun started(action: String, ms: Long = 10000): Intent? {
        var intent: Intent? = null
        until(ms) {
            // Each poll takes one intent off Robolectric's started-service queue; intents with
            // another action are dropped, and a match once found is kept by the elvis.
            intent = shadowOf(context).nextStartedService?.takeIf { it.action == action } ?: intent
            intent != null
        }
        return intent
    }

    private fun notification(title: String, text: String) = Notification.Builder(context, "chat")
        .setSmallIcon(android.R.drawable.star_on).setContentTitle(title).setContentText(text).build()

    /**
     * The listener permission granted, the hub's NotiRequest(true), and the device's part: it runs
     * the service from the app's start intent (one notification already showing) and then lists
     * it as running in the foreground.
     */
    private fun start(): Intent {
        // Listing the service component in enabled_notification_listeners is how the device
        // records that the app may listen to notifications.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", component.flattenToString())
        pc.hub.send("NotiRequest", true)
        val intent = started("NotificationEventListenerIF:ACTION_START_REQUEST")!!
        service = Robolectric.buildService(NotificationEventListenerService::class.java, intent).create()
        // The notification is added before startCommand so it is already showing when the service
        // starts, as the Inbox check in the forwarding test expects.
        shadowOf(service.get()).addActiveNotification("com.example.mail", ++ids, notification("Inbox", "2 new"))
        service.startCommand(0, 1)
        // The running-services list is set by hand so the app sees its listener running in the
        // foreground.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = component; foreground = true }))
        return intent
    }

    /** What the system does when an app posts a notification: it shows and the listener hears of it. */
    private fun post(packageName: String, title: String): StatusBarNotification {
        val listener = service.get()
        val key = shadowOf(listener).addActiveNotification(packageName, ++ids, notification(title, "hello"))
        // The key returned by the shadow finds the full StatusBarNotification, which the listener
        // callback needs.
        val posted = listener.activeNotifications.first { it.key == key }
        listener.onNotificationPosted(posted, listener.currentRanking)
        return posted
    }

    private fun received(title: String): JsonObject? {
        var found: JsonObject? = null
        until(10000) {
            // A message matches on details.title; any message without details is passed over.
            found = pc.hub.bridge?.received?.toList()?.firstOrNull { it.getAsJsonObject("details")?.get("title")?.asString == title }
            found != null
        }
        return found
    }

    /** The stop request reaches the running service, which closes its server and stops itself. */
    private fun assertStops(stop: Intent?) {
        assertNotNull("stop requested", stop)
        // The stop intent goes to the already running service as a second start command.
        service.withIntent(stop).startCommand(0, 2)
        assertTrue(until(20000) { shadowOf(service.get()).isStoppedBySelf })
        assertFalse(ServerHandler.SingletonHolder.INSTANCE.running)
        // A missing bridge counts as closed as well, since the expression is true for both null
        // and true.
        assertTrue(until(20000) { pc.hub.bridge?.closed != false })
    }

    @Test
    fun notiRequestStartsTheServiceAndAnnouncesItsPort() {
        // A missing extra gives -1, which fails the range check below.
        val port = start().getIntExtra("NotificationEventListenerIF:EXTRA_PORT_NUMBER", -1)
        assertTrue(port in 5500..7999)
        assertTrue(until(20000) { pc.hub.await("NotiResponse", 0) != null })
        val response = pc.hub.await("NotiResponse", 0)
        assertEquals("0a1b2c3d-4e5f-6789", response.arguments[0].asString)
        // The address the phone announces must end with the port the service was started with.
        assertTrue(response.arguments[1].asString.endsWith(":$port"))
        assertEquals(port, AppPrefs.getInstance()!!.getIntPref(-1, context, "KEY_NOTIFICATION_PORT"))
        val shadow = shadowOf(service.get())
        // The foreground notification's id and channel are the ones the service uses for itself.
        assertEquals(4660, shadow.lastForegroundNotificationId)
        assertEquals("notification_service_channel_id", shadow.lastForegroundNotification.channelId)
        assertTrue(until(20000) { ServerHandler.SingletonHolder.INSTANCE.clientSocket != null })
    }

    @Test
    fun postedNotificationReachesThePcWhichCanRemoveIt() {
        start()
        assertEquals("com.example.mail", received("Inbox")!!.getAsJsonObject("details")["packageName"].asString)
        post(context.packageName, "Own")
        val posted = post("com.example.chat", "Ann")
        val message = received("Ann")!!
        assertEquals("posted", message["requestType"].asString)
        assertEquals(posted.key, message.getAsJsonObject("details")["key"].asString)
        assertTrue(pc.hub.bridge.received.none { it.getAsJsonObject("details")?.get("title")?.asString == "Own" })
        // The PC's remove request makes the listener cancel the notification on the phone.
        pc.hub.bridge.remove(posted.key)
        assertTrue(until(20000) { service.get().activeNotifications.none { it.key == posted.key } })
        // The removal callback is made by hand, as the system would after the cancel, and the
        // phone then reports it as removed.
        service.get().onNotificationRemoved(posted, service.get().currentRanking, NotificationListenerService.REASON_LISTENER_CANCEL)
        assertTrue(until(20000) { pc.hub.bridge.received.any { it["requestType"].asString == "removed" && it.getAsJsonObject("details")["key"].asString == posted.key } })
    }

    @Test
    fun pingsAnsweredKeepThePcConnected() {
        start()
        assertTrue(until(20000) { pc.hub.bridge != null })
        val bridge = pc.hub.bridge
        // Waiting up to 35 s for two pings, with the connection still open after.
        assertTrue(until(35000) { bridge.received.count { it["requestType"].asString == "ping" } >= 2 })
        assertFalse(bridge.closed)
    }

    @Test
    fun aPcThatMissesAPongIsDroppedAndTheServiceStops() {
        start()
        assertTrue(until(20000) { pc.hub.bridge != null })
        // With pongs switched off the phone drops the PC and then asks its own service to stop.
        pc.hub.bridge.answerPings = false
        assertTrue(until(35000) { pc.hub.bridge.closed })
        assertStops(started("NotificationEventListenerIF:ACTION_STOP_REQUEST"))
    }

    @Test
    fun notiRequestFalseStopsIt() {
        start()
        assertTrue(until(20000) { ServerHandler.SingletonHolder.INSTANCE.clientSocket != null })
        pc.hub.send("NotiRequest", false)
        assertStops(started("NotificationEventListenerIF:ACTION_STOP_REQUEST"))
    }

    @Test
    fun itStops30sAfterStartWhenNoPcConnects() {
        // No bridge client connects in this test, so the server waits for a client that never
        // comes.
        pc.hub.connectBridge = false
        start()
        assertTrue(until(20000) { pc.hub.await("NotiResponse", 0) != null })
        // No stop comes within the first 25 s, and one comes within the next 10 s, bracketing the
        // 30-second wait the test name gives.
        assertEquals(null, started("NotificationEventListenerIF:ACTION_STOP_REQUEST", 25000))
        assertStops(started("NotificationEventListenerIF:ACTION_STOP_REQUEST", 10000))
    }

    @Test
    fun exitButtonStopsIt() {
        start()
        assertTrue(until(20000) { ServerHandler.SingletonHolder.INSTANCE.clientSocket != null })
        // The large notification's RemoteViews are applied to a real layout so its exit button can
        // be clicked.
        val large = shadowOf(service.get()).lastForegroundNotification.bigContentView.apply(context, FrameLayout(context))
        large.findViewById<android.view.View>(R.id.exit_btn).performClick()
        assertStops(started("NotificationEventListenerIF:ACTION_STOP_REQUEST"))
    }

    @Test
    fun withoutPermissionTheAppAsksForIt() {
        pc.hub.send("NotiRequest", true)
        // Without listener access, NotiRequest only posts a request for the permission.
        assertTrue(until(20000) { "REQUEST_NOTIFICATION_PERMISSION" in events })
        AppPrefs.getInstance()!!.setShowReqNotiPermissionPopup(context, false)
        pc.hub.send("NotiRequest", true)
        // The pairing event is sent after the second NotiRequest, so once it arrives that request
        // has been handled, and the count below shows it asked nothing.
        pc.hub.send("PairingComplete", "PC")
        assertTrue(until(20000) { "SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE" in events })
        assertEquals(1, events.count { it == "REQUEST_NOTIFICATION_PERMISSION" })
        assertEquals(null, shadowOf(context).nextStartedService)
    }
}
