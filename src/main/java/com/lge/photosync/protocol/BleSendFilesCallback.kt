/*
 * Handles per-chunk acknowledgements for an outgoing file stream sent over the BLE path, and
 * decides after each one whether to send the next chunk, move on to the next file, finish or fail.
 * The session holds the shared cursor: the open fileInputStream, sendFileIndex into
 * sendImageFiles, and the currentCycle and currentFileCycle chunk counters. Result values 2, 0 and
 * 3 are all passed into onError. Both onError and onCompleted close the input stream, set the
 * session's ready flag, disconnect Wi-Fi when a retry was in progress, clear the retry flag and
 * cancel the session.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import talnolia.`Talnolia$SendFileResponse` as SendFileResponse
import io.grpc.stub.StreamObserver
import app.crypto.WifiUtils
import java.io.IOException
import javax.crypto.SecretKey

/**
 * BLE 전송 시, 진행 상황과 관련된 콜백 함수들을 모아 둔 옵저버
 * - 오류, 완료, 다음 값 콜백 함수 구현을 포함
 */
class BleSendFilesCallback(
    private val session: PcSyncProtocol,
    private val callback: ProtocolHandler.TransferCallback,
    private val aesKey: SecretKey
) : StreamObserver<SendFileResponse> {

    override fun onError(t: Throwable) {
        t.printStackTrace()
        // The message must be non-null; onNext always passes one. A message containing ERR_PC_BUSY
        // is reported as busy, and every other failure is reported as a network failure.
        if (t.message!!.contains("ERR_PC_BUSY")) {
            callback.onMessage("ERR_PC_BUSY")
        } else {
            callback.onMessage("ERR_NETWORK_FAIL")
        }
        // The outgoing stream is failed as well, so the peer stops expecting chunks.
        session.sendStreamObserver?.onError(Throwable("Occurred ERROR"))
        PhotoSyncSession.getInstance()!!.ready = true
        session.fileInputStream?.close()
        session.fileInputStream = null
        // Wi-Fi is disconnected only during a retry, while the retry flag is cleared in every
        // case.
        if (PhotoSyncSession.getInstance()!!.retrying) {
            WifiUtils.disconnectFromWifi(session.context)
        }
        PhotoSyncSession.getInstance()!!.retrying = false
        session.cancel("sendFilesToBle Error")
    }

    // 스트림 완료 시 호출
    override fun onCompleted() {
        PhotoSyncSession.getInstance()!!.ready = true
        session.fileInputStream?.close()
        session.fileInputStream = null
        if (PhotoSyncSession.getInstance()!!.retrying) {
            WifiUtils.disconnectFromWifi(session.context)
        }
        PhotoSyncSession.getInstance()!!.retrying = false
        session.cancel("sendFilesToBle Completed")
    }

    // 청크 전송 결과 수신
    override fun onNext(value: SendFileResponse) {
        Log.d("PhotoSync/" + session.tag3, "currentCycle : ${session.currentCycle}, currentFileCycle : ${session.currentFileCycle}")
        // Result 2 becomes a busy error, and result 0 becomes a network failure.
        if (value.resultValue == 2) {
            onError(Throwable("ERR_PC_BUSY"))

        } else if (value.resultValue == 0) {
            onError(Throwable("ERR_NETWORK_FAIL"))
        } else {
            // cancelled
            if (value.resultValue == 3) {
                // On a cancel response, the peer's count is stored as batchIndex before the
                // transfer is failed.
                ImageSyncManager.getInstance().batchIndex = value.count
                Log.d("PhotoSync/" + session.tag3, "cancelled count : ${value.count}")
                onError(Throwable("ERR_NETWORK_FAIL"))
            } else {
                // Progress is reported for every accepted acknowledgement, before the next step is
                // chosen.
                callback.onProgress(session.currentSentSize, session.totalSize)

                // 한 파일의 모든 청크가 넘어간 상태.
                if (session.currentCycle >= session.currentFileCycle) {
                    try {
                        session.fileInputStream!!.close()
                        session.fileInputStream = null
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Log.d("PhotoSync/" + session.tag3, "save db" + session.sendImageFiles!![session.sendFileIndex])
                    // With 3 files, index 2 gives 2 + 1 == 3, so the index is reset to 0, the
                    // outgoing stream is completed and success is reported.
                    if (session.sendFileIndex + 1 == session.sendImageFiles!!.size) { // 마지막 파일이었다면
                        session.sendFileIndex = 0
                        session.sendStreamObserver!!.onCompleted()
                        callback.onSuccess()
                    } else {
                        Log.d("PhotoSync/" + session.tag3, "file send completed")
                        // The old input stream was closed and set to null above, and sendFileChunk
                        // is then called with the next file entry.
                        session.sendFileIndex++
                        session.sendFileChunk(session.sendImageFiles!![session.sendFileIndex], aesKey)
                    }
                } else { // 현재까지 보낸 청크가 파일에서 만들 수 있는 최대 청크 만큼 보내지지 않은 상태. 바로 전송.
                    session.sendFileChunk(session.sendImageFiles!![session.sendFileIndex], aesKey)
                }
            }

        }
    }
}
