/*
 * Builds an asynchronous main-thread coroutine dispatcher by reflectively calling the static
 * Handler.createAsync; if any step throws, runCatching leaves mainDispatcher null.
 */
package rb

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatchers {

    private val mainDispatcher: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    @JvmStatic
    fun createHandler(mLooper: Looper): Handler {
        // invoke gets null as its receiver because createAsync is static; a null return becomes a
        // NullPointerException below.
        val handler = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        )
            .invoke(null, mLooper)
        if (handler != null) {
            return handler as Handler
        } else {
            throw NullPointerException("null cannot be cast to non-null type android.os.Handler")
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
