package com.lge.photosync.service

import scope.CoroutineEvent
import java.util.concurrent.CountDownLatch

internal class AwaitReceiveJob(private val latch: CountDownLatch) : suspend CoroutineEvent.() -> Unit {
    /**
     * Blocks here until the latch's count drops to zero.
     */
    override suspend fun invoke(scope: CoroutineEvent) {
        latch.await()
    }
}
