/*
 * Coroutine exception handler, registered under the CoroutineExceptionHandler key, whose
 * handleException does nothing, so every exception it receives is dropped.
 */
package rb

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class EmptyExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
