/*
 * Makes the coroutine wait for the latch to count down fully; the wait blocks the thread.
 */
package com.lge.photosync.service

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CountDownLatch

internal class AwaitSyncJob(private val latch: CountDownLatch) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        latch.await()
    }
}
