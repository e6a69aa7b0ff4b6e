package com.lge.photosync.service

import java.util.concurrent.CountDownLatch

class AwaitLatchCoroutine(private val latch: CountDownLatch) {
    // 동기 실행
    fun execute() {
        // Blocks the calling thread, with no timeout, until the latch reaches zero.
        latch.await() // 블로킹하여 기다림
    }
}
