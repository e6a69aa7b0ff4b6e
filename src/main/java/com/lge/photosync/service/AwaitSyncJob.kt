package com.lge.photosync.service

import scope.CoroutineEvent
import java.util.concurrent.CountDownLatch

internal class AwaitSyncJob(private val latch: CountDownLatch) : suspend CoroutineEvent.() -> Unit {
    /**
     * Blocks the thread, not just the coroutine, until the latch is released.
     */
    override suspend fun invoke(scope: CoroutineEvent) {
        latch.await()
    }
}
