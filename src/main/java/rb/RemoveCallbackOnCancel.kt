/*
 * Cancellation hook that, for any cause including null, removes callback from handler.j.
 */
package rb

import kotlin.Unit

class RemoveCallbackOnCancel(
    @JvmField val handler: e_2,
    callback: ResumeRunnable
) : Function1<Throwable?, Unit> {

    @JvmField
    val callback: Runnable = callback

    override fun invoke(cause: Throwable?) {
        handler.j.removeCallbacks(callback)
    }
}
