/*
 * NotificationTask's members as they were, kept out of the build (pom's out list, README): they can't
 * compile against the real libraries. execute is a transport-runtime critical section on one of its
 * internals; d's kind 1 hands an intent to a firebase-messaging internal, and its token fetch reads
 * FirebaseMessaging's private instance-id and executor fields. The build's NotificationTask keeps the app's
 * kind (onComplete: once the old token is removed, a new one is fetched through FirebaseMessaging.getToken).
 */
package photosync.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log

import app.crypto.AppPrefs

import com.google.firebase.messaging.FirebaseMessaging

import photosync.callbacks.q_2

class NotificationTaskLibraryKinds(val kind: Int, val target: Any?, val arg: Any?): w3.b_2.a_2, a5.d{
    override fun execute(): Any? {
        return (target as q_2).c.T(arg as o3.s_2)
    }

    /**
     * Kind 1 passes arg to the v7.j_2 target; every other kind fetches a task for FcmTokenHandler.
     */
    public override  fun d(task: a5.i_2){
        when(kind){
            1 -> (target as v7.j_2).a(arg as Intent)
            else -> {
                val mainScope = target as AppPrefs
                    val c = arg as Context

                        Log.d("PhotoSync/" + "g", "remove completed")
                        val firebaseMessaging = FirebaseMessaging.d()
                        val bot_service = firebaseMessaging.b?.b()
                        // Uses the task from firebaseMessaging.b when there is one; otherwise
                        // makes a new one completed by f7.i_2 on executor h.
                        val theTask=bot_service?: a5.j_2<String>().apply {
                            firebaseMessaging.h.execute(f7.i_2(2, firebaseMessaging,  this))
                        }.a

                        val handler = AppPrefs.FcmTokenHandler(mainScope,c)
                        theTask.c(k9.d(handler))
                }
        }
    }
}
