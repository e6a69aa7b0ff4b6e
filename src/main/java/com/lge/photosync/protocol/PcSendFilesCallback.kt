/*
 * Handles per-chunk acknowledgements for the image push stream to the PC, sending the next chunk
 * or the next file until every entry in sendImageFiles is done. It works like the BLE sender, but
 * when a file finishes it also increments batchIndex, records the image through ImageSyncManager,
 * and may record history and queue an upload. Progress is reported on each accepted
 * acknowledgement. Its onCompleted closes the input stream and sets the ready flag but does not
 * cancel the session; only onError cancels it.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import talnolia.`Talnolia$SendFileResponse` as SendFileResponse
import io.grpc.stub.StreamObserver
import logging.AppLog
import java.io.IOException
import javax.crypto.SecretKey

/**
 * Image Push 전송을 위한 콜백
 * - 완료, 다음 값, 오류 콜백 함수 구현을 포함
 */
class PcSendFilesCallback(
    private val session: PcSyncProtocol,
    private val callback: ProtocolHandler.TransferCallback,
    private val aesKey: SecretKey
) : StreamObserver<SendFileResponse> {

    override fun onError(t: Throwable) {
        Log.d("PhotoSync/" + session.tag3, "sendFilesToPC onError ${t.message}")
        t.printStackTrace()
        // An error whose message contains ERR_PC_BUSY is reported as busy, and every other error,
        // including a cancel response, is reported as a network failure.
        if (t.message!!.contains("ERR_PC_BUSY")) { // PC Busy일 경우
            callback.onMessage("ERR_PC_BUSY")
        } else {
            callback.onMessage("ERR_NETWORK_FAIL")
        }
        // The outgoing stream is failed so the PC stops waiting for more chunks.
        session.sendStreamObserver?.onError(Throwable("Occurred ERROR!!"))
        PhotoSyncSession.getInstance()!!.ready = true
        session.fileInputStream?.close()
        session.fileInputStream = null
        session.cancel("sendFilesToPC Error")
    }


    // 스트림 완료 시 호출
    override fun onCompleted() {
        Log.d("PhotoSync/" + session.tag3, "sendFilesToPC onCompleted ")
        // Unlike onError, this method leaves the session open and does not cancel it.
        PhotoSyncSession.getInstance()!!.ready = true
        session.fileInputStream?.close()
        session.fileInputStream = null
    }


    // 청크 전송 결과 수신
    override fun onNext(value: SendFileResponse) {
        AppLog.debug(session.tag3, "onNext : ${value.fileId}, result : ${value.resultValue}")
        AppLog.debug(session.tag3, "currentCycle : ${session.currentCycle}, currentFileCycle : ${session.currentFileCycle}")
        // Results 2, 0 and 3 end the transfer through onError, and any other value counts as an
        // accepted chunk.
        when (value.resultValue) {
            2 -> {
                onError(Throwable("ERR_PC_BUSY"))
            }
            0 -> {
                onError(Throwable("ERR_NETWORK_FAIL"))
            }
            3 -> {
                // The peer's count replaces batchIndex, overwriting the per-file increments made
                // earlier.
                ImageSyncManager.getInstance().batchIndex = value.count
                AppLog.debug(session.tag3, "cancelled count : ${value.count}")
                onError(Throwable("ERR_NETWORK_FAIL"))
            }
            else -> {
                // For example, with currentFileCycle 5, acknowledgement cycle 5 finishes the file,
                // while cycle 4 leads to another chunk.
                if (session.currentCycle >= session.currentFileCycle) { // 한 파일의 전송이 모두 끝났으면.
                    try {
                        session.fileInputStream!!.close()
                        session.fileInputStream = null
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Log.d("PhotoSync/" + session.tag3, "save db" + session.sendImageFiles!![session.sendFileIndex])
                    // batchIndex goes up once for each fully sent file.
                    ImageSyncManager.getInstance().batchIndex++
                    // progress callback
                    callback.onProgress(session.currentSentSize, session.totalSize)
                    // 파일 teardown, 이미지 전송 상태 업데이트, 기록 업데이트
                    val imageFile = session.sendImageFiles!![session.sendFileIndex]
                    // Every completed file is recorded, whatever the state of the two checks
                    // below.
                    ImageSyncManager.getInstance().addImageFile(session.context, imageFile)
                    // Image Push 중단 상태가 아니면서 최초에 시작한 Image Push일 경우
                    if (!ProtocolManager.getInstance()!!.isReady && !ImageSyncManager.getInstance().isStopped) {
                        if (session.sendFileIndex == 0) {
                            ImageSyncManager.getInstance().recordHistory(session.context, 2, 1)
                        }
                        val mediastoreId = session.sendImageFiles!![session.sendFileIndex].mediaStoreId
                        ImageSyncManager.getInstance().queueUpload(mediastoreId, session.sendImageFiles!![session.sendFileIndex].uri)
                    }
                    // With 4 files, index 3 is the last one, so the index is reset to 0, the
                    // stream is completed and success is reported.
                    if (session.sendFileIndex + 1 == session.sendImageFiles!!.size) { // 마지막 파일이었다면
                        session.sendFileIndex = 0
                        session.sendStreamObserver!!.onCompleted()
                        callback.onSuccess()
                    } else {
                        Log.d("PhotoSync/" + session.tag3, "file send completed")
                        session.sendFileIndex++
                        session.sendFileChunk(
                            session.sendImageFiles!![session.sendFileIndex],
                            aesKey
                        )
                    }
                } else { // 현재까지 보낸 청크가 파일에서 만들 수 있는 최대 청크 만큼 보내지지 않은 상태. 다음 청크를 전송.
                    // The file still has chunks left, so progress is reported and the same file
                    // entry is sent again for its next chunk.
                    callback.onProgress(session.currentSentSize, session.totalSize)
                    session.sendFileChunk(session.sendImageFiles!![session.sendFileIndex], aesKey)
                }
            }
        }


    }

}
