/*
 * Blocks the coroutine's thread until the latch counts down to zero; the scope is unused.
 */
package com.lge.photosync.service

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CountDownLatch

internal class AwaitThumbnailsJob(private val latch: CountDownLatch) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        latch.await()
    }
}
