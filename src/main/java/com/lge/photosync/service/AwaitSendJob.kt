/*
 * Holds the coroutine until the latch reaches zero, blocking its thread rather than suspending it.
 */
package com.lge.photosync.service

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CountDownLatch

internal class AwaitSendJob(private val latch: CountDownLatch) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        latch.await()
    }
}
