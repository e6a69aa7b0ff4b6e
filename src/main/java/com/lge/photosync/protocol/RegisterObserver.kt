/*
 * Handles the server's reply to a registration. Only a result of exactly "Success" reports success
 * (code 1). A null or different result reports message "001", and a stream error reports "002";
 * both then cancel with REGISTER_FAIL. Every path, success included, ends in session.cancel.
 */
package com.lge.photosync.protocol

import android.util.Log
import app.rpc.StreamObserver
import photosync.`Photosync$ConnectionResponse` as ConnectionResponse

class RegisterObserver(
    private val session: PhotoSyncUploader,
    private val callback: ProtocolHandler.GrpcResultCallback
) : StreamObserver<ConnectionResponse> {
    private val TAG get() = session.tag2

    override fun onNext(response: ConnectionResponse) {
        if (response.result != null) {
            if (response.result == "Success") {
                Log.d("PhotoSync/$TAG", "Register success")
                callback.onSuccess(1)

                // Success ends the exchange here by calling onCompleted directly, which cancels
                // with "Completed" right after onSuccess.
                onCompleted()
            }
            else {
                callback.onMessage("001")
                session.cancel("REGISTER_FAIL")
            }
        }
        else {
            callback.onMessage("001")
            session.cancel("REGISTER_FAIL")
        }
    }

    override fun onError(t: Throwable) {
        Log.d("PhotoSync/$TAG", "Register Failed!!")
        t.printStackTrace()
        callback.onMessage("002")
        session.cancel("REGISTER_FAIL")
    }

    override fun onCompleted() {
        Log.d("PhotoSync/$TAG", "Register onCompleted")
        session.cancel("Completed")
    }
}
