/*
 * Holds the app-wide sync state and database handles in one object that both Kotlin and Java
 * callers reach. initDatabases must run first: it builds the Room image database with its
 * migrations and takes three DAOs from the history database. addImageFile reads a content uri's
 * metadata into an ImageFile, stamps it with the PC id from AppPrefs and inserts it only when no
 * row with the same path and PC id exists. recordHistory trims a PC's history, sets lastSyncTime
 * and inserts an entry, and queueUpload stamps its rows with that time. Many properties are
 * aliases that share one backing field, so writing any alias changes all of them.
 */
package com.lge.photosync.database

import logging.AppLog
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.room.Room
import app.crypto.AppPrefs
import app.photosync.dao.HistoryDao2
import app.photosync.dao.HistoryEntry
import app.photosync.dao.HistoryLiveQuery
import app.photosync.dao.ImageFile
import app.photosync.dao.ImageFileDao
import app.photosync.dao.MediaFileDao
import app.photosync.dao.MediaFileInfo

/**
 * One shared object, reached as ImageSyncManager, ImageSyncManager.instance or getInstance(). All
 * DAOs stay null until initDatabases runs.
 */
object ImageSyncManager {
    /**
     * Resolves to "ImageSyncManager" and is used inside every log tag here.
     */
    val tag = ImageSyncManager::class.java.simpleName
    val pendingImages = ArrayList<ImageFile>()
    /**
     * addImageFile appends each ImageFile it newly inserts into the database.
     */
    var removedImages: ArrayList<ImageFile> = ArrayList()
    val pathList = ArrayList<String>()
    var imageFileDao: ImageFileDao? = null
    var historyDao: HistoryDao2? = null
    var uploadQueueDao: MediaFileDao? = null
    var syncStatusDao: HistoryLiveQuery? = null
    var batchIndex = 0
    /**
     * Set by stop and cleared by prepare; isStopped and isSynced read and write this same field.
     */
    var stopped = false
    var lastImageId: Long = 0
    var lastSyncTime : Long = 0
    var retryCount = 0
    var receivedSize: Long = 0

    // The callers' other names for the files picked to send: each is the pending list itself.
    val imageFiles get() = pendingImages
    val images get() = pendingImages
    val imageList get() = pendingImages
    val pendingList get() = pendingImages
    val items get() = pendingImages
    val selectedFiles get() = pendingImages

    // The paths of the PC's files to receive.
    val fileList get() = pathList

    // A PC's file request stores its file count in retryCount and its total size in lastImageId;
    // the receive side reads them under these names.
    var fileCount by ::retryCount
    var totalFiles by ::retryCount
    var totalSize by ::lastImageId

    // The number of files sent so far in this batch.
    val sentCount get() = batchIndex

    /**
     * The JvmName gives Java callers setIsStopped instead of the default setStopped for an
     * is-prefixed property.
     */
    @set:JvmName("setIsStopped") var isStopped by ::stopped
    var isSynced by ::stopped

    /**
     * Rows are stored with success = true and stamped with lastSyncTime, which recordHistory sets.
     */
    fun queueUpload(mediaStoreId: Long?, uri:String) {
        // This does nothing before initDatabases, and the timestamp is 0 until recordHistory has
        // run once.
        uploadQueueDao?.saveAll(
            MediaFileInfo(
                name = null,
                mediaStoreId = mediaStoreId,
                uri = uri,
                text = null,
                timestamp = lastSyncTime,
                success = true
            )
        )
    }

    /**
     * Requires initDatabases to have run whenever the file ends up with a usable path, since the
     * DAO is then dereferenced with !!.
     */
    fun addImageFile(context: Context, imageFile: ImageFile) {
        val uri = Uri.parse(imageFile.uri)
        // Only content uris get their path, size and name filled in; any other scheme keeps the
        // values already in imageFile.
        if(uri.scheme == "content") {
            val contentResolver = context.contentResolver
            contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )?.let { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        try {
                            // The stored path is the hashCode of the _data string written as
                            // decimal text, so it can be negative.
                            imageFile.path = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            ).hashCode().toString()
                        } catch (e: Exception) {
                            // 마지막 split부분만 UID 뒤에 붙어서 고유하다고 판단
                            val lastSegment = uri.path?.split(":")?.last()
                            imageFile.path = if (lastSegment.isNullOrEmpty()) "null" else lastSegment.hashCode().toString()
                            Log.d("PhotoSync/$tag", "_data doesn't exist : $e")
                        }

                        // If the size or name column is missing, the outer catch logs the error
                        // and the fields not yet set stay unchanged.
                        imageFile.size = cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                        )
                        Log.d("PhotoSync/$tag", "imageFile.path = ${imageFile.path}")

                        imageFile.name = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                        )
                    }
                } catch (e: Exception) {
                    Log.d("PhotoSync/$tag", "getFileInfo Exception: $e")
                } finally {
                    cursor.close()
                }
            }
        }
        // This stays null if AppPrefs has no instance, and the lookup and insert below then use a
        // null PC id.
        var pcUuid: String? = null
        AppPrefs.getInstance()?.let {
            pcUuid = it.getMacAddress(context)
        }
        imageFile.pcUuid = pcUuid

        // The text "null" is the sentinel set above for an unusable uri path, so those files are
        // never inserted.
        if (imageFile.path != null && imageFile.path != "null") {
            // Deduplicates per PC: the same image may be stored once for each pcUuid.
            val id = imageFileDao!!.findByUriAndPcUuid(imageFile.path!!, pcUuid)
            AppLog.debug("$tag", "imageFileDao.findByPath(imageFile.path) = ${imageFileDao!!.findByUriAndPcUuid(imageFile.path!!, pcUuid)}")
            if (id == null) {
                imageFileDao!!.insert(imageFile)
                removedImages?.add(imageFile)
                AppLog.debug(
                    "$tag",
                    "removeSendImage img = ${imageFile.name}, id = ${imageFile.uid}"
                )
            }
        }

    }


    /**
     * Requires AppPrefs and its MAC value to be present, because the !! throws otherwise.
     */
    fun recordHistory(context: Context, status: Int, errorCode: Int) {
        val pcUuid = AppPrefs.getInstance()!!.getMacAddress(context)!!
        pcUuid.let { pcId ->
            val historyList = historyDao?.findByPcUuid(pcId)

            historyList?.let {
                if (it.isNotEmpty()) {
                    // Keep at most 100 entries by removing the oldest ones
                    var count = it.size
                    var i = 0
                    while (count > 100) {
                        it[i]?.let { entry -> historyDao?.delete(entry) }
                        i++
                        count--
                    }
                }
            }
            // This is the time that later queueUpload rows are stamped with.
            lastSyncTime = System.currentTimeMillis()
            historyDao?.insert(HistoryEntry(lastSyncTime,  pcId, status, errorCode))
        }
    }

    /**
     * Each DAO is assigned only while it is null, so repeated calls are cheap. The context must be
     * non-null on the first call.
     */
    fun initDatabases (context: Context?) {
        if (imageFileDao == null) {
            val databaseContext = context!!
            // Build the shared image database once
            val database = synchronized(ImageFileDatabase) {
                if (ImageFileDatabase.INSTANCE == null) {
                    synchronized(ImageFileDatabase::class.java) {
                        ImageFileDatabase.INSTANCE = Room.databaseBuilder(
                            databaseContext.applicationContext,
                            ImageFileDatabase::class.java,
                            "image_database"
                        ).addMigrations(ImageFileMigration1To2(databaseContext), ImageFileDatabase.MIGRATION_2_3)
                            .build()
                    }
                }
                ImageFileDatabase.INSTANCE
            }
            imageFileDao = database!!.getImageFileDao()
        }
        if (historyDao == null) {
            // All three history-side DAOs come from the single HistoryDatabase instance.
            historyDao = HistoryDatabase.getInstance(context!!)!!.getDataDao()
        }
        if (uploadQueueDao == null) {
            uploadQueueDao = HistoryDatabase.getInstance(context!!)!!.getHistoryDao()
        }
        if (syncStatusDao == null) {
            syncStatusDao = HistoryDatabase.getInstance(context!!)!!.getHistoryViewDao()
        }
    }

    fun init(context: Context?) = initDatabases(context)

    /**
     * Readies a new batch of files to send: clears the stop flag, as the pickers do before adding.
     */
    fun prepare() {
        stopped = false
    }

    fun deleteHistory(history: HistoryEntry) {
        historyDao?.delete(history)
    }

    fun stop() {
        stopped = true
    }

    /**
     * Gives Java a static field and a static method that both return this object.
     */
    @JvmField
    val instance: ImageSyncManager = this

    @JvmStatic
    fun getInstance() = this
}
