package app.chat

import a5.f_2
import androidx.lifecycle.w_2

/**
 * Every value goes to callback through either interface. Type does not change the result.
 */
class LiveDataObserver(private val type: Int, private val callback: (Any?) -> Unit) :
    f_2, w_2 {

    override fun c(value: Any?) {
        when (type) {
            0 -> {
                callback(value)
            }
            else -> {
                callback(value)
            }
        }
    }

    override fun e(value: Any?) {
        callback(value)
    }
}
