package com.lge.photosync.protocol

import app.photosync.dao.ImageFile
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.service.ReceiveProgressListener
import com.lge.photosync.service.SendStatusListener
import com.lge.photosync.service.SyncStatusListener
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.service.ThumbnailListener
import kotlin.jvm.internal.Ref

// The requests that ProtocolManager.runRequest and PhotoSyncSession.runRequest run once a token is
// fetched: each is the token callback of its job, fed with the worker's listener.

/** Sends the images by ImportFile (UploadFile on the older service); a background sync reports as one. */
class SendImagesRequest(manager: ProtocolManager, items: ArrayList<ImageFile>, listener: ProtocolCallback.SendListener) :
    ProtocolHandler.TokenResultCallback by TokenUploadCallback(
        manager, items,
        if (manager.isBackgroundSync) SyncStatusListener(listener) else SendStatusListener(listener, Ref.IntRef())
    )

/** Receives the files that the PC offers (ReceiveFileInfo, then ReceiveFile). */
class ReceiveFileListRequest(manager: ProtocolManager, listener: ProtocolCallback.ReceiveListener) :
    ProtocolHandler.TokenResultCallback by TokenFetchCallback(
        manager, SyncWorker.ProgressListener(ImageSyncManager.instance.fileCount, listener)
    )

/** Receives the chosen files of the PC (ReceiveFile). */
class ReceiveFilesRequest(manager: ProtocolManager, files: ArrayList<String>, listener: ProtocolCallback.ReceiveListener) :
    ProtocolHandler.TokenResultCallback by FileUploadCallback(manager, files, ReceiveProgressListener(files.size, listener))

/** Searches the PC's images by keyword (SearchImage). */
class SearchRequest(manager: ProtocolManager, keyword: String, listener: ProtocolCallback.SearchListener) :
    ProtocolHandler.TokenResultCallback by AuthCallback(manager, keyword, ThumbnailListener(listener))

/** Receives files from the device that the session is connected to. */
class SessionReceiveRequest(session: PhotoSyncSession, listener: ProtocolCallback.ReceiveListener) :
    ProtocolHandler.TokenResultCallback by ReceiveTokenCallback(session, SyncWorker.receiveListener(session, listener))

/** Sends files to the device that the session is connected to. */
class SessionSendRequest(session: PhotoSyncSession, files: ArrayList<ImageFile>, listener: ProtocolCallback.SendListener) :
    ProtocolHandler.TokenResultCallback by SendTokenCallback(session, files, SyncWorker.transferListener(listener))

typealias ThumbnailRequestTask = ItemUpdateCallback

typealias FileRequestTask = UploadListCallback
