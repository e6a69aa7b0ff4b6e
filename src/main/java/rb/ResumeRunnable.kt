package rb

import kotlin.Unit

// Resumes the continuation with Unit without dispatching it again.
class ResumeRunnable(continuation: qb.g_2, @JvmField val dispatcher: e_2) : Runnable {
    /**
     * Held as qb.f_2, since run() only needs its d method.
     */
    @JvmField
    val continuation: qb.f_2 = continuation

    override fun run() {
        continuation.d(dispatcher, Unit)
    }
}
