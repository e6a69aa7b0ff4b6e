package com.lge.photosync.protocol

import android.content.Context
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.service.SyncWorker
import logging.AppLog
import app.crypto.AppPrefs
import kotlinx.coroutines.Job

/**
 * Keeps the one ProtocolHandler shared by all callbacks. It is created on demand from the stored
 * grpc version, or replaced when a connect succeeds.
 */
class ProtocolManager {
    
    var handler : ProtocolHandler? = null
    var grpcVersion = -1
    var isAppRunning = false
    var isSignalRRunning = false
    var isReady = false
    var signalRJob : Job? = null
    
    fun connectSignalR(context : Context, isForegroundSigalR : Boolean, callback : ProtocolHandler.SignalRPortCallback) {

        AppLog.write(TAG, "getSignalRPort")
        // SignalR starts only while the app is running and no SignalR connection is marked
        // running. A second request gets onError.
        if(isAppRunning) {
            if(isSignalRRunning.not()) {
                prepareGrpcHandler(context)
                handler!!.startSignalR(isForegroundSigalR, System.currentTimeMillis(), callback)
            } else {
                AppLog.write(TAG, "signalR connection already is running")
                callback.onError()
            }
        } else {
            // When the app is not running, the pending signalRJob is cancelled and cleared, and
            // the callback is never called.
            AppLog.write(TAG, "application is not running")
            signalRJob?.cancel(null)
            signalRJob = null
        }
    }

    fun requestToken(context : Context, callback: ProtocolHandler.TokenResultCallback) {
        prepareGrpcHandler(context)
        handler!!.requestToken(callback)
    }

    /**
     * grpcVersion is re-read on every call, but a handler is built only when none exists. Version
     * 1 gives PhotoSyncUploader and any other value, -1 included, gives PcSyncProtocol. A changed
     * stored version does not replace an existing handler.
     */
    fun prepareGrpcHandler(context: Context) {
        grpcVersion = AppPrefs.getInstance()!!.getGrpcVersion(context)
        Log.d("PhotoSync/$TAG", "prepareGrpcManager grpcVersion : $grpcVersion")
        if(handler == null) {
            Log.d("PhotoSync/$TAG", "prepareGrpcManager grpcHandler is null")
            handler = if(grpcVersion == 1) PhotoSyncUploader(context)
            else PcSyncProtocol(context)
        }
    }

    fun connectHandler(context : Context, grpcVersion : Int, callback: SyncWorker.ConnectListener) {
        // This handler is not installed here. GrpcConnectCallback sets it on the manager only
        // after connect succeeds.
        val grpcHandler = if(grpcVersion == 1) PhotoSyncUploader(context)
        else PcSyncProtocol(context)
        grpcHandler.connect(GrpcConnectCallback(callback, this, context, grpcHandler))
    }

    fun cancelUpload(context : Context) {
        prepareGrpcHandler(context)
        handler!!.cancel("USER_CANCEL")
        // The retry count goes back to 0 after the cancel request.
        ImageSyncManager.retryCount = 0
    }

    companion object{
        val TAG: String = ProtocolManager::class.java.simpleName
        @JvmField
        var instance: ProtocolManager? = null

        /**
         * Created on first access and then reused.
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
