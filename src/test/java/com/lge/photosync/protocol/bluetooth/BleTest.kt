package com.lge.photosync.protocol.bluetooth

import android.net.Uri
import android.os.SystemClock
import app.chat.QuabeFenDeviceAdapter
import app.crypto.FileUtils
import app.photosync.dao.ImageFile
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import java.io.File
import java.nio.file.Files
import quabefen.QuabeFenConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import stubs.start.AppHost

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BleTest {
    @Test
    fun aScannedPeerShowsInTheDeviceList() = BleHost().use { host ->
        ShadowLog.stream = System.out
        host.launch()
        host.scan()
        val shown = host.home.deviceAdapter!!.quabeFenDevices.map { it.address + "/" + it.name }
        assertEquals(listOf(host.pc.mac + "/" + host.pc.name), shown)
    }

    @Test
    fun aPcsReceiveHandshakeEndsInTheFilesReceived() = BleHost().use { host ->
        ShadowLog.stream = System.out
        host.launch()
        val files = listOf("a.jpg", "b.txt").map { Files.write(host.pc.folder.resolve(it), it.toByteArray()) }
        host.pcWrites(host.peer.offer(host.androidId, files.size))
        val dialog = host.activity.supportFragmentManager.fragments.filterIsInstance<QuabeFenConfirmDialog>().single()
        dialog.binding!!.run { listOf(pinInput1, pinInput2, pinInput3, pinInput4, pinInput5, pinInput6) }
            .zip(host.pc.pin.toString().toList()) { input, digit -> input.setText(digit.toString()) }
        host.joinWifi(true)
        AppHost.idle(3000)
        assertEquals(listOf(host.androidId), host.pc.pinCodes)
        // a PC other than My PC: its files go to the Downloads folder itself
        val folder = File(FileUtils.getDownloadDir(host.app, null))
        assertEquals(listOf("a.jpg", "b.txt"), folder.list()!!.sorted())
        assertEquals("b.txt", File(folder, "b.txt").readText())
    }

    @Test
    fun aSendHandshakeEndsInTheFilesStoredAtThePc() = BleHost().use { host ->
        ShadowLog.stream = System.out
        host.launch().scan()
        val file = File(host.app.filesDir, "c.jpg").apply { writeText("c.jpg") }
        ImageSyncManager.instance.pendingImages.add(ImageFile(file.name, Uri.fromFile(file).toString(), file.path, file.length(), null, null, null))
        val tile = host.home.binding!!.listView.findViewHolderForAdapterPosition(0) as QuabeFenDeviceAdapter.QuabeFenViewHolder
        SystemClock.sleep(1100) // a phone's clock is long past the tap guard's second
        tile.layout.performClick()
        val gatt = host.lastGatt()
        host.answerRead(gatt, host.peer.readAnswer())
        host.pcWrites(host.phoneWrote(gatt)!!)
        host.pcWrites(host.peer.pinEntered(PhotoSyncSession.instance!!.pin)!!)
        host.joinWifi(true)
        AppHost.idle(3000)
        assertEquals(listOf(host.androidId), host.pc.pinCodes)
        assertEquals("c.jpg", host.pc.store.resolve("c.jpg").toFile().readText())
        assertEquals(3, host.home.deviceAdapter!!.quabeFenDevices[0].status) // completed
    }
}
