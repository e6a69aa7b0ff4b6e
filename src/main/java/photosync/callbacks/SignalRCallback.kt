/*
 * As a SignalR Action2, this passes target and both String-cast values to
 * SignalRManager.onKeywordSearchAnswer; as an Observer, it calls target as a one-argument function
 * with each new value.
 */
package photosync.callbacks

import androidx.lifecycle.Observer

import com.lge.photosync.protocol.SignalRManager
import com.microsoft.signalr.Action2

class SignalRCallback(val target: Any?): Action2<Any?, Any?>, Observer<Any?> {
    override fun invoke(first: Any?, second: Any?) {
        SignalRManager.onKeywordSearchAnswer(target as SignalRManager, first as String, second as String)
    }
    override  fun onChanged(o: Any?) {
        (target as Function1<Any?,Unit>)(o)
    }


}
