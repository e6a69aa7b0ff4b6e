/*
 * Sends a batch of thumbnail metadata to the PC. The list is serialised by buildThumbnailArray,
 * encrypted with the given key and sent as a single SendThumbnailRequest on a streaming call. The
 * stub attaches caller info through AuthInterceptor and bearer credentials built from the stored
 * token and Android ID. Every ending reports to the callback, marks the PhotoSyncSession ready and
 * cancels the owner.
 */
package com.lge.photosync.protocol

import app.crypto.encryptWithKey
import android.util.Log
import com.google.protobuf.ByteString
import com.lge.photosync.protocol.ProtocolHandler.ThumbnailCallback as SignalRCallback
import app.crypto.AppPrefs
import app.crypto.FileUtils
import app.photosync.dao.ThumbnailFile
import talnolia.TalnoLiaStubs
import talnolia.`Talnolia$SendThumbnailRequest` as SendThumbnailRequest
import talnolia.`Talnolia$SendThumbnailResponse` as SendThumbnailResponse
import app.rpc.AuthInterceptor
import app.rpc.StreamObserver
import javax.crypto.SecretKey

suspend fun PcSyncProtocol.sendThumbnails(
    thumbnils: ArrayList<ThumbnailFile>,
    key: SecretKey,
    token: String,
    callback: SignalRCallback
) {
    try {
        // The stored token and Android ID are force-unwrapped, so a missing value throws inside
        // the try and ends in the catch-block failure path.
        val stub = TalnoLiaStubs.newStub(grpcChannel)
            .withInterceptors(AuthInterceptor(FileUtils.buildCallerInfo(context)))
            .withCallCredentials(
                BearerCredentials(
                    AppPrefs.getInstance()!!.getTokenValue(context)!!,
                    AppPrefs.getInstance()!!.getAndroidId(context)!!
                )
            )

        val thumbnailData = PcSyncProtocol.buildThumbnailArray(this, thumbnils)
        Log.d(
            "PhotoSync/" + tag3,
            "make a json completed!! - size : ${thumbnailData?.length()}, totalLength : ${thumbnailData.toString().toByteArray().size}"
        )

        // Kotlin's toByteArray encodes as UTF-8, so the length passed to encryptWithKey is a byte
        // count, not a character count. For example, 10 characters that include one two-byte
        // character give 11.
        val byteData = thumbnailData.toString().toByteArray()
        val encryptedData =
            encryptWithKey(byteData, thumbnailData.toString().toByteArray().size, key, false)

        // Tag and IV travel beside the ciphertext so the PC can decrypt with the same key. The
        // token parameter goes in the request body, separate from the bearer token set on the
        // stub.
        val request = SendThumbnailRequest.newBuilder()
            .setUuid(AppPrefs.getInstance()!!.getAndroidId(context))
            .setData(ByteString.copyFrom(encryptedData.data))
            .setToken(token)
            .setTag(ByteString.copyFrom(encryptedData.tag))
            .setIv(ByteString.copyFrom(encryptedData.iv))
            .build()

        val requestObserver = stub.sendThumbnail(
            object : StreamObserver<SendThumbnailResponse?> {

                override fun onNext(response: SendThumbnailResponse?) {
                    Log.d("PhotoSync/" + tag3, "[Thumbnail] onNext")
                }

                override fun onError(throwable: Throwable?) {
                    Log.d("PhotoSync/" + tag3, "[Thumbnail] onError")
                    callback.onError()
                    PhotoSyncSession.getInstance()!!.ready = true
                    cancel("sendThumbnails Error")
                }

                override fun onCompleted() {
                    Log.d("PhotoSync/" + tag3, "[Thumbnail] onCompleted")
                    callback.onSuccess()
                    PhotoSyncSession.getInstance()!!.ready = true
                    cancel("sendThumbnails Completed")
                }
            })
        // Exactly one request is sent and the stream is closed at once. The outcome arrives later
        // through the response observer's onError or onCompleted.
        requestObserver.onNext(request)
        requestObserver.onCompleted()
    } catch (e: Exception) {
        callback.onError()
        PhotoSyncSession.getInstance()!!.ready = true
        cancel("sendThumbnails Error")
    }
}
