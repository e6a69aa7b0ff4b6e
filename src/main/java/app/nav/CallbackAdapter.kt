package app.nav

import androidx.lifecycle.Observer
import app.camera.stream.FrameListener
import app.navigation.CustomBottomNavigationView
import app.signalr.SignalRClient
import app.work.Tasks

/**
 * Serves several callback interfaces; execute needs a SignalRClient target, onChanged a
 * one-argument function.
 */
class CallbackAdapter(
    val tag: Int,
    val target: Any
) : CustomBottomNavigationView.Listener,
    Tasks.Provider,
    FrameListener,
    Observer<Any?> {

    override fun execute(): Any? =
        (target as SignalRClient).start()

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?) -> Any?
        callback.invoke(value)
    }

}
