/*
 * Requests the PC's version string and reports it through a ResultCallback. A non-empty version is
 * a success; a null or empty one, or a stream error, is a failure. Every outcome cancels the
 * owner.
 */
package com.lge.photosync.protocol

import com.lge.photosync.protocol.ProtocolHandler.ResultCallback as OpenConnectionCallback
import talnolia.`Talnolia$VersionResponse` as VersionResponse
import app.rpc.StreamObserver

class PcVersionObserver(
    private val callback: OpenConnectionCallback,
    private val owner: PcSyncProtocol
) : StreamObserver<VersionResponse> {

    override fun onCompleted() {
        owner.cancel("getPCVersion Completed")
    }

    override fun onNext(versionResponse: VersionResponse) {
        if (versionResponse.version != null && versionResponse.version.isNotEmpty()) {
            callback.onSuccess(versionResponse.version)
            // Called directly, so the owner is released as soon as a version arrives instead of
            // waiting for the server to end the stream.
            onCompleted()
        } else {
            callback.onError()
            owner.cancel("getPCVersion Error")
        }
    }

    override fun onError(throwable: Throwable) {
        callback.onError()
        owner.cancel("getPCVersion Error")
    }
}
