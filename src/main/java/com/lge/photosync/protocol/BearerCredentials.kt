/*
 * Supplies per-call gRPC credentials: each call gets a fresh Metadata holding one ASCII "uuid"
 * header built from the constructor's uuid.
 */
package com.lge.photosync.protocol

import android.util.Log
import io.grpc.CallCredentials
import io.grpc.Metadata
import java.util.concurrent.Executor

class BearerCredentials(
    private val token: String,
    private val uuid: String,
) : CallCredentials() {

    companion object {
        @JvmField
        val FLAGS = 0
    }

    override fun applyRequestMetadata(requestInfo: CallCredentials.RequestInfo, executor: Executor, metadataApplier: CallCredentials.MetadataApplier) {
        Log.d("PhotoSync/d", "applyRequestMetadata")
        // The header is built and applied on gRPC's executor; gRPC holds the call until apply
        // runs.
        executor.execute {
            val headers = Metadata()
            headers.put(Metadata.Key.of("uuid", Metadata.ASCII_STRING_MARSHALLER), uuid)
            metadataApplier.apply(headers)
        }
    }
}
