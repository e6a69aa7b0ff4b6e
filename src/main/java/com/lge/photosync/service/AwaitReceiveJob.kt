/*
 * Waits for the latch to reach zero; await blocks the running thread instead of suspending.
 */
package com.lge.photosync.service

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CountDownLatch

internal class AwaitReceiveJob(private val latch: CountDownLatch) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        latch.await()
    }
}
