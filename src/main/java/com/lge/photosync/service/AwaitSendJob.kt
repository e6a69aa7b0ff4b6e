package com.lge.photosync.service

import scope.CoroutineEvent
import java.util.concurrent.CountDownLatch

internal class AwaitSendJob(private val latch: CountDownLatch) : suspend CoroutineEvent.() -> Unit {
    /**
     * latch.await blocks the thread until the send listener's count reaches zero.
     */
    override suspend fun invoke(scope: CoroutineEvent) {
        latch.await()
    }
}
