package com.lge.photosync.service

import scope.CoroutineEvent
import java.util.concurrent.CountDownLatch

internal class AwaitThumbnailsJob(private val latch: CountDownLatch) : suspend CoroutineEvent.() -> Unit {
    /**
     * Blocks the running thread, rather than suspending, until the latch reaches zero.
     */
    override suspend fun invoke(scope: CoroutineEvent) {
        latch.await()
    }
}
