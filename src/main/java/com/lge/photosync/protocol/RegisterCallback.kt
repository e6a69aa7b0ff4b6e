/*
 * Handles the single response to a device registration request and reports the outcome through the
 * result callback. Result number 1 reports success, and the observer then completes itself, which
 * cancels the session. Any other result is reported as over the limit, and a transport error is
 * reported as code 003; both also cancel the session.
 */
package com.lge.photosync.protocol

import android.util.Log
import talnolia.`Talnolia$RegisterResponse` as RegisterResponse
import io.grpc.stub.StreamObserver

/**
 * 기기 등록을 위한 옵저버
 * - 오류, 완료, 다음 값 콜백 함수 구현을 포함
 */
class RegisterCallback(
    private val session: PcSyncProtocol,
    private val callback: ProtocolHandler.GrpcResultCallback
) : StreamObserver<RegisterResponse> {

    override fun onError(t: Throwable) {
        Log.d("PhotoSync/" + session.tag3, "Register Failed!!")
        t.printStackTrace()
        callback.onMessage("003")
        session.cancel("REGISTER_FAIL")
    }

    // 스트림 완료 시 호출
    override fun onCompleted() {
        Log.d("PhotoSync/" + session.tag3, "Register onCompleted")
        session.cancel("Completed")
    }

    // 등록 결과 수신
    override fun onNext(value: RegisterResponse) {
        Log.d("PhotoSync/" + session.tag3, "result! - ${value.result.number}")
        // Only result number 1 counts as a successful registration.
        if (value.result != null && value.result.number == 1) {
            Log.d("PhotoSync/" + session.tag3, "Register success")
            callback.onSuccess(2)
            // The observer calls its own completion handler right away, so the session is
            // cancelled with "Completed" without waiting for the stream to end.
            onCompleted()
        } else {
            callback.onMessage("REGISTER_OVER_LIMIT")
            session.cancel("REGISTER_OVER_LIMIT")
        }
    }

}
