package com.lge.photosync.protocol.bluetooth

import app.crypto.FileUtils
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.QuabeFenConfirmDialog
import stubs.pc.PcBlePeer
import stubs.start.AppHost

/** The Bluetooth LE jobs from the app's start, with the stand-in PC as the peer (see BleHost). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BleTest {
    @Test
    fun aScannedPeerShowsInTheDeviceList() = BleHost().use { host ->
        host.launch().scan()
        val shown = host.home.deviceAdapter!!.quabeFenDevices.map { it.address + "/" + it.name }
        assertEquals(listOf(host.pc.mac + "/" + host.pc.name), shown)
    }

    @Test
    fun thePhoneAdvertisesAndTellsAPcWhetherItTakesFiles() = BleHost().use { host ->
        host.launch()
        val advertiser = shadowOf(host.adapter.bluetoothLeAdvertiser)
        // Polls until the shadow advertiser has recorded at least one start request, so the reads
        // below see a running advertisement.
        host.waitFor("advertising") { advertiser.advertisementRequestCount > 0 }
        // While the phone is idle, the PC reads three comma-separated fields: "0", the phone's
        // Android id and "Phone".
        assertEquals("0,${host.androidId},Phone", host.pcReads())
        host.askToSend() // busy sending: other offers are refused
        // Once askToSend has run, the same read answers "disabled".
        assertEquals("disabled", host.pcReads())
        // A one-file offer is written anyway. The phone answers on the GATT connection it opens,
        // which must be linked up and written before peer.written holds the reply.
        host.pcWrites(host.peer.offer(host.androidId, 1))
        val gatt = host.lastGatt()
        host.linkUp(gatt)
        host.phoneWrote(gatt)
        // The phone's reply is "2" followed by its Android id.
        assertEquals("2," + host.androidId, host.peer.written.last())
    }

    @Test
    fun aPcsReceiveHandshakeEndsInTheFilesReceived() = BleHost().use { host ->
        for (name in listOf("a.jpg", "b.txt")) Files.write(host.pc.folder.resolve(name), name.toByteArray())
        host.peer.mode = 1 // the PC's hotspot
        host.peer.password = "hotspot1"
        // Offers the two files written into pc.folder above.
        host.launch().offerFiles(2)
        host.joinWifi(true)
        // a PC other than My PC: its files go to the Downloads folder itself
        val folder = File(FileUtils.getDownloadDir(host.app, null))
        // b.txt is the last file written, and the assertions below check both names and the
        // content.
        host.waitFor("files") { File(folder, "b.txt").exists() }
        // The PC was given exactly one PIN, and that PIN is the phone's Android id.
        assertEquals(listOf(host.androidId), host.pc.pinCodes)
        // The listing is sorted because File.list gives no defined order.
        assertEquals(listOf("a.jpg", "b.txt"), folder.list()!!.sorted())
        assertEquals("b.txt", File(folder, "b.txt").readText())
    }

    @Test
    fun aSendHandshakeEndsInTheFilesStoredAtThePc() = BleHost().use { host ->
        host.launch().askToSend()
        host.pcWrites(host.peer.pinEntered(PhotoSyncSession.instance!!.pin)!!)
        host.joinWifi(true)
        // Waits for the selected device's status to reach 3.
        host.waitFor("the end of the send") { host.device().status == 3 }
        assertEquals(listOf(host.androidId), host.pc.pinCodes)
        // The file stored at the PC is read back and must contain its own name as text.
        assertEquals("c.jpg", host.pc.store.resolve("c.jpg").toFile().readText())
    }

    @Test
    fun aCancelFromThePcStopsTheSend() = BleHost().use { host ->
        host.launch().askToSend()
        host.pcWrites(PcBlePeer.CANCEL)
        // After the PC's cancel, no confirm dialog may remain open, besides the status and idle
        // checks.
        assertEquals(4, host.device().status) // cancelled
        assertTrue(PhotoSyncSession.instance!!.isIdle)
        assertEquals(emptyList<Any>(), host.activity.supportFragmentManager.fragments.filterIsInstance<QuabeFenConfirmDialog>())
    }

    @Test
    fun aCancelFromThePhoneStopsTheSend() = BleHost().use { host ->
        val gatt = host.launch().askToSend()
        val pinDialog = host.activity.supportFragmentManager.fragments.filterIsInstance<QuabeFenConfirmDialog>().single()
        pinDialog.binding!!.okButtonFrame.performClick() // "Cancel"
        // Runs the main looper for 300 ms so that the work posted by the click takes place before
        // the GATT write is read.
        AppHost.idle(300)
        host.phoneWrote(gatt)
        // A cancel from the phone is reported to the PC as "5" followed by the Android id.
        assertEquals("5," + host.androidId, host.peer.written.last())
        assertEquals(4, host.device().status)
        assertTrue(PhotoSyncSession.instance!!.isIdle)
    }

    @Test
    fun anAbortFromThePcClosesTheLink() = BleHost().use { host ->
        val gatt = host.launch().askToSend()
        host.pcWrites(PcBlePeer.ABORT)
        // An abort closes the GATT connection, clears the selected device and empties the pending
        // images.
        assertTrue(shadowOf(gatt).isClosed)
        assertEquals(null, PhotoSyncSession.instance!!.selectedDevice)
        assertEquals(0, ImageSyncManager.instance.pendingImages.size)
        assertTrue(PhotoSyncSession.instance!!.isIdle)
    }

    @Test
    fun aPcThatDoesNotAnswerFailsTheSend() = BleHost().use { host ->
        val gatt = host.launch().tapPc()
        host.waitFor("the connection check") { host.device().status == 5 } // connection failed, after 5 s
        assertTrue(shadowOf(gatt).isClosed)
        assertEquals(null, PhotoSyncSession.instance!!.selectedDevice)
        assertTrue(PhotoSyncSession.instance!!.isIdle)
    }

    @Test
    fun aFailedWifiJoinOnSendIsToldToThePc() = BleHost().use { host ->
        val gatt = host.launch().askToSend()
        host.pcWrites(host.peer.pinEntered(PhotoSyncSession.instance!!.pin)!!)
        host.joinWifi(false)
        host.phoneWrote(gatt)
        // A failed Wi-Fi join during a send is reported as "8" followed by the Android id, and the
        // selection is cleared.
        assertEquals("8," + host.androidId, host.peer.written.last())
        assertEquals(null, PhotoSyncSession.instance!!.selectedDevice)
    }

    @Test
    fun aFailedWifiJoinOnReceiveIsToldToThePc() = BleHost().use { host ->
        host.launch().offerFiles(1)
        host.joinWifi(false)
        val gatt = host.lastGatt()
        host.linkUp(gatt)
        host.phoneWrote(gatt)
        // When the join fails on receive, the reply is still "2" with the id, and the empty
        // pinCodes list shows the PC never got a PIN.
        assertEquals("2," + host.androidId, host.peer.written.last())
        assertEquals(emptyList<Any>(), host.pc.pinCodes)
    }
}
