/*
 * Completion listener that, whatever kind holds, casts target to AppPrefs and arg to Context, logs
 * the completion, requests the current FCM token and hands a successful result to a new
 * FcmTokenHandler.
 */
package photosync.callbacks

import android.content.Context
import android.util.Log

import app.crypto.AppPrefs
import app.crypto.FcmTokenHandler

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

class NotificationTask(val kind: Int, val target: Any?, val arg: Any?): OnCompleteListener<Any?> {
    /**
     * Once the old token is removed, a new one is fetched for FcmTokenHandler.
     */
    public override  fun onComplete(task: Task<Any?>){
        // Only an else branch exists, so every kind value takes it, and the completed task's
        // result and status are never read.
        when(kind){
            else -> {
                val mainScope = target as AppPrefs
                    val c = arg as Context

                        Log.d("PhotoSync/" + "g", "remove completed")
                        val firebaseMessaging = FirebaseMessaging.getInstance()
                        val theTask = firebaseMessaging.token

                        val handler = FcmTokenHandler(mainScope,c)
                        theTask.addOnSuccessListener(handler)
                }
        }
    }
}
