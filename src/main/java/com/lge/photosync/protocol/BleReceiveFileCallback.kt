/*
 * Receives a stream of encrypted file chunks, decrypts each one with the AES key using that
 * chunk's own tag and IV, and appends the plaintext to the session's current file. When a file's
 * last chunk arrives, it asks the media scanner to index the file, advances to the next entry in
 * fileNames, picks a non-colliding local name and requests more data. The counters are Ref holders
 * passed in by the caller, so the caller and this observer share and update the same values. Both
 * onError and onCompleted set the shared session's ready flag to true and cancel the session, but
 * only onError deletes the current partial file.
 */
package com.lge.photosync.protocol

import android.media.MediaScannerConnection
import android.util.Log
import talnolia.`Talnolia$ReceiveFileResponse` as ReceiveFileResponse
import io.grpc.stub.StreamObserver
import logging.AppLog
import app.crypto.AppPrefs as AppInfo
import app.crypto.FileUtils
import quabefen.MediaScanListener
import app.crypto.decrypt
import app.crypto.fromBytes
import javax.crypto.SecretKey
import kotlin.jvm.internal.Ref

/**
 * BLE 전송 시, 진행 상황과 관련된 콜백 함수들을 모아 둔 옵저버
 * - 오류, 완료, 다음 값 콜백 함수 구현을 포함
 */
class BleReceiveFileCallback(
    private val session: PcSyncProtocol,
    private val aesKey: SecretKey,
    private val currentFileReceivedSize: Ref.LongRef,
    private val totalReceivedFileCount: Ref.IntRef,
    private val currentFileIndex: Ref.IntRef,
    private val totalReceivedSize: Ref.LongRef,
    private val fileNames: List<String>,
    private val callback: ProtocolHandler.ProgressCallback
) : StreamObserver<ReceiveFileResponse> {

    override fun onError(t: Throwable) {
        Log.d("PhotoSync/" + session.tag3, "onError : ${t.printStackTrace()}")
        callback.onError()
        session.receiveObserver?.onError(Throwable("Occurred ERROR"))
        // The partially written file for the current entry is removed, so session.currentFileName
        // must still be set when an error arrives.
        FileUtils.deleteFile(session.context, session.currentFileName!!, null)
        PhotoSyncSession.getInstance()!!.ready = true
        session.cancel("receiveFilesFromBle Error")
    }

    // 스트림 완료 시 호출
    override fun onCompleted() {
        Log.d("PhotoSync/" + session.tag3, "onCompleted")
        Log.d("PhotoSync/" + session.tag3, "totalReceivedFileCount : ${totalReceivedFileCount.element}, totalSize : ${totalReceivedSize.element}")

        // For example, with 3 names and only 2 files finished, the transfer is reported as an
        // error; with 3 of 3, the final counts go out through onProgress.
        if (totalReceivedFileCount.element < fileNames.size) { // 온전히 전송이 되지 않았을 경우
            callback.onError()
        } else {
            callback.onProgress(totalReceivedFileCount.element, totalReceivedSize.element)
        }

        PhotoSyncSession.getInstance()!!.ready = true
        session.cancel("receiveFilesFromBle Completed")
    }

    // 수신한 청크 처리
    override fun onNext(value: ReceiveFileResponse) {
        AppLog.debug(session.tag3, "receive chunk - ${value.data.toByteArray().size}, " +
                    "status : ${value.status}")
        // Status 1 marks the final chunk of the current file, and any other status is handled as a
        // first or middle chunk.
        if (value.status == 1) { // 마지막 Chunk일 경우
            AppLog.debug(session.tag3, "lastChunk")
            AppLog.debug(session.tag3, "receive a last chunk of file")
            // Each chunk carries its own tag and IV, so every chunk is decrypted on its own rather
            // than as part of one long stream.
            val dec = decrypt(fromBytes(aesKey, value.data.toByteArray(), value.tag.toByteArray(),
                value.iv.toByteArray()), false)
            FileUtils.writeFile(session.context, dec, session.currentFileName!!, null)
            // A null decrypt result adds 0 bytes, but writeFile is still called with it.
            currentFileReceivedSize.element += dec?.size?.toLong() ?: 0L

            // 미디어 스토어 갱신
            val fileName = session.currentFileName!!
            // The PC name selects the download folder, so the scanned path matches the folder that
            // writeFile saved into.
            val pcName = AppInfo.getInstance()!!.getPcName(session.context)!!
            Log.d("PhotoSync/" + FileUtils.TAG,
                "updateMediaStore - " + FileUtils.getDownloadDir(session.context, pcName) + "/" + fileName)
            MediaScannerConnection.scanFile(
                session.context,
                arrayOf(FileUtils.getDownloadDir(session.context, pcName) + "/" + fileName),
                arrayOf("*/*"),
                MediaScanListener(1, session.context)
            )

            // index 증가해주고, 파일 이름과 경로 수정 후 receiveFile Request 날려주기
            totalReceivedFileCount.element++
            ++currentFileIndex.element
            // The last chunk's bytes are added to the total only here, after the file count has
            // gone up, so the progress report below includes both.
            totalReceivedSize.element += dec?.size?.toLong() ?: 0L
            // The per-file counter starts again from zero for the next file.
            currentFileReceivedSize.element = 0
            // With 2 names, finishing the second file raises the index to 2, which equals the
            // size, so the receive stream is completed instead of another file being requested.
            if (currentFileIndex.element == fileNames.size) {
                AppLog.debug(session.tag3, "receive all files")
                session.receiveObserver!!.onCompleted()
            } else {
                // The next remote path becomes the session's path, and the local name is taken
                // from it.
                session.pcPath = fileNames[currentFileIndex.element]
                session.currentFileName = FileUtils.getFileName(session.pcPath!!)
                // If a file with that name already exists, a unique name is chosen so the incoming
                // chunks go to a new file rather than being written into the existing one.
                if (FileUtils.fileExists(session.context, session.currentFileName!!, null)) {
                    session.currentFileName = FileUtils.getUniqueFileName(session.context,
                        session.currentFileName!!, null
                    )
                }
                // The next file's data is requested only after currentFileName has been updated,
                // because the chunk writes that follow use that name.
                session.requestNextChunk()
                callback.onProgress(totalReceivedFileCount.element, totalReceivedSize.element)
            }

        } else { // other
            // A first or middle chunk only adds to the byte counters; the file count and index do
            // not change.
            AppLog.debug(session.tag3, "first or continuous chunk")
            AppLog.debug(session.tag3, "receive chunk, current index : ${currentFileIndex.element}")
            val dec = decrypt(fromBytes(aesKey, value.data.toByteArray(), value.tag.toByteArray(),
                value.iv.toByteArray()), false)
            FileUtils.writeFile(session.context, dec, session.currentFileName!!, null)
            currentFileReceivedSize.element += dec?.size?.toLong() ?: 0L
            totalReceivedSize.element += dec?.size?.toLong() ?: 0L
            callback.onProgress(totalReceivedFileCount.element, totalReceivedSize.element)
        }
    }


}
