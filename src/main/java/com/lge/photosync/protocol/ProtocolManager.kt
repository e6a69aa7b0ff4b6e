/*
 * Process-wide holder of the active ProtocolHandler and of the flags that gate SignalR. Most entry
 * points first call prepareGrpcHandler, which reads the saved protocol version and creates a
 * handler only when none exists, and then delegate to that handler. register instead builds a
 * fresh handler and connects it, and GrpcConnectCallback installs it on success. Several
 * properties are aliases that read or write the same few fields.
 */
package com.lge.photosync.protocol

import android.content.Context
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.service.SyncWorker
import logging.AppLog
import app.crypto.AppPrefs
import kotlinx.coroutines.Job

class ProtocolManager {
    
    var handler : ProtocolHandler? = null
    /**
     * Stays -1 until prepareGrpcHandler or GrpcConnectCallback sets it; 1 selects
     * PhotoSyncUploader and any other value PcSyncProtocol.
     */
    var grpcVersion = -1
    var isAppRunning = false
    /**
     * Only read in this class: while it is true, connectSignalR refuses to start another
     * connection and calls onError.
     */
    var isSignalRRunning = false
    var isReady = false
    var signalRJob : Job? = null

    // The same values under the names their callers use: the activity sets isApplicationStatus
    // while it is shown; a background sync (isBackgroundSync) is what isReady marks.
    var isApplicationStatus by ::isAppRunning
    val registeredStatus get() = isAppRunning
    var isBackgroundSync by ::isReady
    var isBackground by ::isReady
    var signalRConnectJob by ::signalRJob
    val grpcHandler get() = handler

    fun init(context: Context) = prepareGrpcHandler(context)

    fun requestSignalRPort(context : Context, isRetry : Boolean, callback : ProtocolHandler.SignalRPortCallback) =
        connectSignalR(context, isRetry, callback)
    
    fun connectSignalR(context : Context, isRetry : Boolean, callback : ProtocolHandler.SignalRPortCallback) {

        AppLog.write(TAG, "getSignalRPort")
        // When the app is not running, the pending SignalR job is cancelled and cleared, and
        // callback is not called at all.
        if(isAppRunning) {
            if(isSignalRRunning.not()) {
                // Makes sure handler is non-null before the !! below.
                prepareGrpcHandler(context)
                handler!!.startSignalR(isRetry, System.currentTimeMillis(), callback)
            } else {
                AppLog.write(TAG, "signalR connection already is running")
                callback.onError()
            }
        } else {
            AppLog.write(TAG, "application is not running")
            signalRJob?.cancel(null)
            signalRJob = null
        }
    }

    fun runRequest(context : Context, callback: ProtocolHandler.TokenResultCallback) {
        prepareGrpcHandler(context)
        handler!!.requestToken(callback)
    }

    fun execute(context : Context, task: ProtocolHandler.TokenResultCallback) = runRequest(context, task)

    fun openChannel(context: Context) = prepareGrpcHandler(context)

    fun prepare(context: Context) = openChannel(context)

    fun closeChannel(context: Context) {
        handler?.cancel("closeChannel")
    }

    fun prepareGrpcHandler(context: Context) {
        // The version is refreshed on every call, but a handler is only built while handler is
        // null, so a changed stored version never replaces an existing handler.
        grpcVersion = AppPrefs.getInstance()!!.getGrpcVersion(context)
        Log.d("PhotoSync/$TAG", "prepareGrpcManager grpcVersion : $grpcVersion")
        if(handler == null) {
            Log.d("PhotoSync/$TAG", "prepareGrpcManager grpcHandler is null")
            handler = if(grpcVersion == 1) PhotoSyncUploader(context)
            else PcSyncProtocol(context)
        }
    }

    /**
     * Uses the version passed in, not the stored one, and leaves handler unchanged until the
     * connection succeeds.
     */
    fun register(context : Context, grpcVersion : Int, callback: ProtocolCallback.RegisterListener) {
        val grpcHandler = if(grpcVersion == 1) PhotoSyncUploader(context)
        else PcSyncProtocol(context)
        grpcHandler.connect(GrpcConnectCallback(SyncWorker.ConnectListener(callback), this, context, grpcHandler))
    }

    fun cancelUpload(context : Context) {
        prepareGrpcHandler(context)
        handler!!.cancel("USER_CANCEL")
        // Resets ImageSyncManager.retryCount to 0 after the cancel is sent.
        ImageSyncManager.retryCount = 0
    }

    object InstanceHolder {
        fun getInstance() = ProtocolManager.getInstance()
    }

    companion object{
        val TAG: String = ProtocolManager::class.java.simpleName
        @JvmField
        var instance: ProtocolManager? = null

        /**
         * Creates the instance on the first call, or again if instance was set back to null, and
         * returns it.
         */
        @JvmStatic
        fun getInstance() : ProtocolManager? {
                if (instance == null) {
                    instance = ProtocolManager()
                }
                return instance
            }
    }


}
