/*
 * Handles the reply to a SignalR port request. On success the port is reported, saved in AppPrefs
 * and used to open the SignalR connection, and ProtocolManager's pending job and running flag are
 * cleared. On error the observer either gives up or, when retrying is allowed and this attempt is
 * still current, shuts down the gRPC channel, waits and starts a new attempt with the same
 * tryTime. owner.signalTryTime holds the newest retried attempt, so older attempts stop retrying.
 */
package com.lge.photosync.protocol

import android.util.Log
import app.crypto.AppPrefs
import talnolia.`Talnolia$PortResponse` as PortResponse
import app.rpc.StreamObserver

class SignalRPortObserver(
    private val callback: ProtocolHandler.SignalRPortCallback,
    private val owner: PcSyncProtocol,
    private val retry: Boolean,
    private val tryTime: Long
) : StreamObserver<PortResponse> {

    override fun onCompleted() {
    }

    override fun onNext(portResponse: PortResponse) {
        // A non-numeric port makes parseInt throw before the callback runs, so nothing is saved
        // and no connection is opened.
        callback.onSuccess(Integer.parseInt(portResponse.port))
        AppPrefs.getInstance()!!.setSignalrPort(
            owner.context,
            Integer.parseInt(portResponse.port)
        )
        SignalRManager.getInstance()!!.openConnection(owner.context)
        ProtocolManager.getInstance()!!.signalRJob = null
        ProtocolManager.getInstance()!!.isSignalRRunning = false
    }

    override fun onError(throwable: Throwable) {
        // Retry only when allowed, a SignalR job is pending and this attempt is not older than the last retried one
        if (!retry || ProtocolManager.getInstance()!!.signalRJob == null
            || owner.signalTryTime >= 0 && tryTime < owner.signalTryTime
        ) {
            // This is the give-up branch. For example, with signalTryTime 200, a failing attempt
            // stamped 150 lands here because 150 < 200. A negative signalTryTime skips the age
            // check.
            ProtocolManager.getInstance()!!.isSignalRRunning = false
            val TAG = owner.tag3
            Log.d(
                "PhotoSync/" + TAG, String.format(
                    "getSignalRPort error : %s",
                    Log.getStackTraceString(throwable)
                )
            )
            owner.cancel("getSignalRPort Error")
            callback.onError()
        } else {
            val TAG = owner.tag3
            Log.d("PhotoSync/" + TAG, "getSignalRPort error and retry")
            ProtocolManager.getInstance()!!.isSignalRRunning = true
            // The time is recorded before restarting, so any older attempt that fails later takes
            // the give-up branch.
            owner.signalTryTime = tryTime
            if (owner.grpcChannel != null) {
                owner.grpcChannel!!.shutdown()
                owner.grpcChannel = null
            }
            val ipAddr = AppPrefs.getInstance()!!.getIpAddress(owner.context)!!
            if (ipAddr.isNotEmpty()) {
                // Blocks the thread delivering this error for three seconds before retrying.
                Thread.sleep(3000)
                // This attempt is released before the retry opens its channel, which the release
                // would otherwise shut down with the retry's call on it.
                owner.cancel("getSignalRPort Error")
                owner.resetStreams()
                owner.startSignalR(true, tryTime, callback)
            } else {
                ProtocolManager.getInstance()!!.isSignalRRunning = false
                val a = "PC IP address is null!!"
                val TAG = owner.tag3
                Log.d("PhotoSync/" + TAG, a)
                owner.cancel("getSignalRPort Error")
                callback.onError()
            }
        }
    }
}
