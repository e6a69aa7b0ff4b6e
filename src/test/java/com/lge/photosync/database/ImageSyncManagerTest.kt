/*
 * Tests ImageSyncManager's Room databases: history entries per PC with their uploaded files, the
 * cap on history size, the upgrade of a version 1 image database, which gallery items were sent to
 * the current PC, and paged thumbnail loading. The PC is the mac address stored in AppPrefs, and
 * setUp clears the manager's DAOs and both database singletons so each test opens fresh databases.
 * Database work runs on the IO dispatcher, and LiveData results are read by idling the main looper
 * until they arrive.
 */
package com.lge.photosync.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.crypto.AppPrefs
import app.photosync.dao.HistoryEntry
import app.photosync.dao.HistoryWithData
import app.photosync.dao.ImageFile
import app.photosync.dao.MediaFileQuery
import app.photosync.dao.ThumbnailLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreProvider
import stubs.media.MediaStoreStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageSyncManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val mac = "02:00:00:00:00:01"
    private val manager = ImageSyncManager

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        AppPrefs.getInstance()!!.putString(app, "key_mac_address", mac)
        // With the DAOs and INSTANCE fields cleared, initDatabases builds new databases instead of
        // reusing another test's.
        manager.imageFileDao = null; manager.historyDao = null; manager.uploadQueueDao = null; manager.syncStatusDao = null
        ImageFileDatabase.INSTANCE = null
        HistoryDatabase.INSTANCE = null
    }

    @After
    fun close() {
        ImageFileDatabase.INSTANCE?.close()
        HistoryDatabase.INSTANCE?.close()
    }

    /**
     * Room rejects queries on the main thread, so database calls go through the IO dispatcher.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Lets Room's threads run while the main looper delivers what they post, until done() holds. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 100 rounds of 50 ms give Room about 5 s to deliver.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun transfersAreRecordedListedPerPcAndDeletedWithTheirFiles() {
        io { manager.initDatabases(app) }
        var shown: List<HistoryWithData> = emptyList()
        @Suppress("UNCHECKED_CAST")
        (HistoryViewModel(app).getHistoriesByPcUuid(mac) as LiveData<List<HistoryWithData>>).observeForever { shown = it }
        io {
            // This entry belongs to another PC and must not be listed, nor removed by
            // deleteByPcUuid further down.
            manager.historyDao!!.insert(HistoryEntry(1, "other PC", 2, 1))
            manager.recordHistory(app, 2, 1)
            manager.queueUpload(5, "content://media/external/file/5")
            manager.queueUpload(6, "content://media/external/file/6")
            // The short sleep gives the second history entry a later timestamp than the first, so
            // its upload falls under it.
            Thread.sleep(2)
            manager.recordHistory(app, 1, 3)
            manager.queueUpload(7, "content://media/external/file/7")
        }
        idleUntil { shown.size == 2 && shown.all { it.data!!.isNotEmpty() } }
        // Entries are listed oldest first: the status 2, type 1 entry before the status 1, type 3
        // entry.
        assertEquals(listOf(2 to 1, 1 to 3), shown.map { it.history.status to it.history.type })
        assertEquals(listOf(5L, 6L), shown[0].data!!.map { it.mediaStoreId })
        // Uploads queued after an entry share its timestamp, which is how they are joined to it.
        assertTrue(shown[0].data!!.all { it.success && it.timestamp == shown[0].history.timestamp })
        // one entry's files, as the preview of a history entry reads them
        assertEquals(listOf(7L), io { manager.uploadQueueDao!!.queryFiles(manager.lastSyncTime) }.map { it.mediaStoreId })

        val first = shown[0].history
        // Deleting an entry removes its files too, as the empty query at its timestamp shows.
        io { manager.deleteHistory(first) }
        idleUntil { shown.size == 1 }
        assertEquals(manager.lastSyncTime, shown.single().history.timestamp)
        assertTrue(io { manager.uploadQueueDao!!.queryFiles(first.timestamp) }.isEmpty())

        io { manager.historyDao!!.deleteByPcUuid(mac) }
        idleUntil { shown.isEmpty() }
        assertTrue(shown.isEmpty())
        assertTrue(io { manager.uploadQueueDao!!.queryFiles(manager.lastSyncTime) }.isEmpty())
        // Only this PC's entries went; the other PC's entry is still there.
        assertEquals(1, io { manager.historyDao!!.findByPcUuid("other PC") }.size)
    }

    @Test
    fun theHistoryKeepsTheNewestEntries() {
        io {
            manager.initDatabases(app)
            // With timestamps 1 to 101 already stored, a 102nd entry from recordHistory leaves 101
            // kept: timestamp 1 is dropped and the new entry is last.
            for (t in 1L..101L) manager.historyDao!!.insert(HistoryEntry(t, mac, 2, 1))
            manager.recordHistory(app, 2, 1)
            val kept = manager.historyDao!!.findByPcUuid(mac).map { it.timestamp }
            assertEquals(101, kept.size)
            assertEquals(2L, kept.first())
            assertEquals(manager.lastSyncTime, kept.last())
        }
    }

    @Test
    fun anImageDatabaseOfVersion1IsUpgradedKeepingItsRecords() {
        val media = MediaStoreStandIn.install()
        val uri = media.add("a.jpg", "image/jpeg", byteArrayOf(1), 100)
        // A version 1 database is written by hand in the old files table layout so Room has to
        // upgrade it on open.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("image_database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE files (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, uri TEXT NOT NULL, path TEXT, size INTEGER NOT NULL)")
            it.execSQL("INSERT INTO files (name, uri, path, size) VALUES ('a.jpg', '$uri', '123', 1)")
            it.version = 1
        }
        val files = io {
            manager.initDatabases(app)
            manager.imageFileDao!!.findByPcUuid(mac)!!
        }
        val file = files.single()!!
        assertEquals("a.jpg" to "123", file.name to file.path)
        // The upgrade takes the media store id from the last path segment of the stored uri.
        assertEquals(uri.lastPathSegment!!.toLong(), file.mediaStoreId)
        assertNull(file.modifiedDate)
        // a sent file is recorded once per PC
        io {
            manager.addImageFile(app, ImageFile("b.jpg", "file:///b.jpg", "456", 2, 9))
            // The same file added twice is stored once, so with a.jpg the PC holds two records.
            manager.addImageFile(app, ImageFile("b.jpg", "file:///b.jpg", "456", 2, 9))
        }
        assertEquals(2, io { manager.imageFileDao!!.findByPcUuid(mac)!! }.size)
    }

    @Test
    fun aVersion1DatabaseOpensWithNoPcRegistered() {
        // With an empty mac no PC is set, and the upgraded database lists nothing for the test
        // mac.
        AppPrefs.getInstance()!!.putString(app, "key_mac_address", "")
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("image_database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE files (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, uri TEXT NOT NULL, path TEXT, size INTEGER NOT NULL)")
            it.execSQL("INSERT INTO files (name, uri, path, size) VALUES ('a.jpg', 'content://media/external/file/404', '123', 1)")
            it.version = 1
        }
        assertEquals(0, io { manager.initDatabases(app); manager.imageFileDao!!.findByPcUuid(mac)!! }.size)
    }

    @Test
    fun galleryItemsAlreadySentToThisPcAreTold() {
        val media = MediaStoreStandIn.install()
        media.add("a.jpg", "image/jpeg", byteArrayOf(1), 100)
        media.add("b.mp4", "video/mp4", byteArrayOf(2), 200)
        media.add("empty.jpg", "image/jpeg", byteArrayOf(), 300)
        media.add("doc.pdf", "application/pdf", byteArrayOf(3), 400)
        io {
            manager.initDatabases(app)
            val gallery = runBlocking { MediaFileQuery(app).query() }
            // The gallery lists b.mp4 before a.jpg and leaves out the zero-byte image and the PDF.
            assertEquals(listOf("b.mp4", "a.jpg"), gallery.map { it.name })
            manager.addImageFile(app, gallery[1])
            val sent = manager.imageFileDao!!.findByPcUuid(mac)!!
            // Only a.jpg, gallery[1], was sent, so only it is found in this PC's records.
            assertEquals(listOf(false, true), runBlocking { MediaFileQuery(app).query() }.map { sent.contains(it) })
            // another PC has been sent nothing
            AppPrefs.getInstance()!!.putString(app, "key_mac_address", "02:00:00:00:00:02")
            val other = manager.imageFileDao!!.findByPcUuid("02:00:00:00:00:02")!!
            assertEquals(listOf(false, false), runBlocking { MediaFileQuery(app).query() }.map { other.contains(it) })
        }
    }

    @Test
    fun thumbnailsArePagedNewestFirstSteppingPastBrokenItems() {
        val media = MediaStoreStandIn.install()
        // A real 40 by 30 PNG is encoded so thumbnails can be decoded from it.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        media.add("e.png", "image/png", png, 1)
        media.add("d.png", "image/png", png, 2)
        // c.png has no content, so its thumbnail cannot be made.
        media.add("c.png", "image/png", null, 3)
        media.add("b.png", "image/png", png, 4)
        media.add("a.png", "image/png", png, 5)
        media.add("doc.pdf", "application/pdf", png, 6)
        val pages = io {
            // Pages of two at offsets 0, 2 and 4: c.png is stepped past, so the second page is d
            // and e, and the third page is empty since e has already been shown.
            runBlocking { (0..2).map { ThumbnailLoader.instance.loadThumbnails(app, it * 2, 2) } }
        }
        assertEquals(listOf(listOf("a.png", "b.png"), listOf("d.png", "e.png"), listOf()), pages.map { p -> p.map { it.imageFile.name } })
        // a.png was added with 5 and reports a dateTaken of 5000.
        assertEquals(5000L, pages[0][0].dateTaken)
        assertTrue(pages.flatten().all { it.index == 0 && it.bitmap != null })
        io { runBlocking { ThumbnailLoader.loadThumbnails(app, 0, 2) } }
        // Loading from offset 0 again leaves the skip count at 0.
        assertEquals(0, ThumbnailLoader.skippedCount)
        // a zero-byte item is stepped past as well, so the next page repeats nothing
        media.add("z.png", "image/png", byteArrayOf(), 7)
        val again = io { runBlocking { (0..1).map { ThumbnailLoader.loadThumbnails(app, it * 2, 2) } } }
        assertEquals(listOf(listOf("a.png", "b.png"), listOf("d.png", "e.png")), again.map { p -> p.map { it.imageFile.name } })
    }
}
