package com.lge.photosync.protocol

import kotlinx.coroutines.CoroutineScope

// Coroutine body that does nothing.
val noOpSuspendLambda: suspend CoroutineScope.() -> Unit = {}
