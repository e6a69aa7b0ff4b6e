package rb

import kotlin.Unit
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher

// Resumes the continuation with Unit without dispatching it again.
class ResumeRunnable(continuation: CancellableContinuation<Unit>, @JvmField val dispatcher: HandlerDispatcher) : Runnable {
    /**
     * Held as CancellableContinuation, since run() only needs its resumeUndispatched method.
     */
    @JvmField
    val continuation: CancellableContinuation<Unit> = continuation

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
