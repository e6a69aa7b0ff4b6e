/*
 * Adapts one callback to both a Play services success listener and a LiveData observer; every type
 * value and every changed value goes to the callback unchanged.
 */
package app.chat

import androidx.lifecycle.Observer
import com.google.android.gms.tasks.OnSuccessListener

class LiveDataObserver(private val type: Int, private val callback: (Any?) -> Unit) :
    OnSuccessListener<Any?>, Observer<Any?> {

    override fun onSuccess(value: Any?) {
        when (type) {
            0 -> {
                callback(value)
            }
            else -> {
                callback(value)
            }
        }
    }

    override fun onChanged(value: Any?) {
        callback(value)
    }
}
