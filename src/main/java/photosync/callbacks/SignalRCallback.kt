package photosync.callbacks

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.w_2

import com.lge.photosync.protocol.SignalRManager
import com.microsoft.signalr.Action2

import java.io.IOException
import java.util.concurrent.ScheduledFuture

/**
 * One object serves several callback interfaces; each method casts target to the type its
 * interface expects.
 */
class SignalRCallback(val target: Any?): w3.b_2.a_2,a5.a_2,a5.d,Action2<Any?, Any?>,w_2 {
    override  fun execute(): Any? {
        return(target as v3.d).e()
    }
    @Throws(IOException::class)
    override fun b(task: a5.i_2): Any? {
        val extras = task.i() as Bundle?
        if (extras == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        var registrationId: String? = extras.getString("registration_id")
        val unregistered: String? = extras.getString("unregistered")
        if (registrationId != null) {
            return registrationId
        }
        if (unregistered != null) {
            return unregistered
        }
        val error: String? = extras.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        Log.w("FirebaseMessaging", "Unexpected response: $extras", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    override fun d(task: a5.i_2) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    override fun invoke(first: Any?, second: Any?) {
        SignalRManager.onKeywordSearchAnswer(target as SignalRManager, first as String, second as String)
    }
    override  fun e(o: Any?) {
        (target as Function1<Any?,Unit>)(o)
    }


}
