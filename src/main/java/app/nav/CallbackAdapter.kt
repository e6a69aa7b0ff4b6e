package app.nav

import androidx.lifecycle.Observer
import app.camera.stream.FrameListener
import com.microsoft.signalr.HubConnection
import java.util.concurrent.Callable

/**
 * Serves several callback interfaces; call needs a HubConnection target, onChanged a one-argument
 * function. As the bottom navigation's item listener (tag 1, target MainActivity) its selection
 * body is BottomNavListener's.
 */
class CallbackAdapter(
    val tag: Int,
    val target: Any
) : Callable<Any?>,
    FrameListener,
    Observer<Any?> {

    override fun call(): Any? =
        (target as HubConnection).start()

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?) -> Any?
        callback.invoke(value)
    }

}
