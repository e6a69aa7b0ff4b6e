package rb

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import qb.u_2

class EmptyExceptionHandler : AbstractCoroutineContextElement(u_2.a_2.c), u_2 {
    @Volatile
    private var _preHandler: Any? = this
    /**
     * Exceptions passed here are dropped; nothing is logged or rethrown.
     */
    override fun X(context: CoroutineContext, exception: Throwable) {
    }
}
