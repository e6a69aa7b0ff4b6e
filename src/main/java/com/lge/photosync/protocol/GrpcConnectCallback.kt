/*
 * Finishes a connection attempt started by ProtocolManager.register. Every result and message is
 * first forwarded to the sync listener. On success it makes the connected handler the manager's
 * active one and records its protocol version: 1 for PhotoSyncUploader, 2 otherwise. The version
 * is saved under key_grpc_version, and version 2 also starts a SignalR connection on an IO
 * coroutine.
 */
package com.lge.photosync.protocol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import android.util.Log
import com.lge.photosync.service.SyncWorker
import logging.AppLog
import app.crypto.AppPrefs

class GrpcConnectCallback(
    syncCallback : SyncWorker.ConnectListener,
    private val managerInstance: ProtocolManager,
    private val context : Context,
    private val grpcHandler: ProtocolHandler
    ) : ProtocolHandler.GrpcResultCallback {

    private val callback : ProtocolHandler.GrpcResultCallback  = syncCallback
    override fun onMessage(message: String) {
        callback.onMessage(message)
    }

    override fun onSuccess(code : Int) {
        callback.onSuccess(code)
        AppLog.write(ProtocolManager.TAG, "setGrpcHandler")
        // Later prepareGrpcHandler calls keep this instance, since they only build a handler while
        // handler is null.
        managerInstance.handler = grpcHandler
        managerInstance.grpcVersion = if (grpcHandler is PhotoSyncUploader) 1 else 2
        AppPrefs.getInstance()!!.putIntPref(managerInstance.grpcVersion, context, "key_grpc_version")
        AppLog.write(ProtocolManager.TAG, "grpcVersion - ${managerInstance.grpcVersion}")
        if (managerInstance.grpcVersion == 2) {
            AppLog.write(ProtocolManager.TAG, "request signalR")
            // The job is kept on the manager so that connectSignalR can cancel and clear it once
            // the app is no longer running.
            managerInstance.signalRJob = CoroutineScope(Dispatchers.IO).launch {
                managerInstance.connectSignalR(context, true, object : ProtocolHandler.SignalRPortCallback {
                    override fun onSuccess(port: Int) {
                        //ignore the port
                    }

                    override fun onError() {
                        // The failure is only logged; the connection has already been reported as
                        // successful.
                        Log.d("PhotoSync/" + ProtocolManager.TAG, "Failed to get SignalR port")
                    }
                })
            }
        }
    }
}
