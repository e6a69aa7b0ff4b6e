/*
 * SignalRCallback's members that were lambdas of library internals, moved here as they were and kept out
 * of the build (pom's out list, README): execute is a transport-runtime critical section on one of its
 * internals, b is firebase-messaging's reading of its registration reply (GmsRpc's continuation) and d
 * cancels that library's scheduled time-out once its task ends. They belong to the libraries' own flows,
 * which hand them out on their internal types; nothing in the app calls them. The build's SignalRCallback
 * keeps the app's callbacks (the keyword-search answer, the observer).
 */
package photosync.callbacks

import android.os.Bundle
import android.util.Log

import java.io.IOException
import java.util.concurrent.ScheduledFuture

/**
 * One object serves several callback interfaces; each method casts target to the type its
 * interface expects.
 */
class SignalRCallbackLibraryKinds(val target: Any?): w3.b_2.a_2,a5.a_2,a5.d {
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

}
