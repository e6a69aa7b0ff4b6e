package app.fragment.strictmode

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PeerClient
import database.QueryInterceptor
import fcm.MessageUtils
import inject.Provider
import org.json.JSONObject
import provider.DeferredProvider
import tasks.JobTasks
import tasks.ResultSink

/**
 * taskType picks the task, and each branch casts argument and target to its own types. A
 * mismatched pair throws ClassCastException.
 */
class ActionRunnable(
    val taskType: Int,
    val argument: Any?,
    val target: Any?
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val message = argument as String?
                val exception = target as FragmentException
                // The violation and its stack are logged before the throw, so they reach logcat.
                Log.e(
                    "FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message",
                    exception
                )
                throw exception
            }
            1 -> {
                val response = target as QueryInterceptor
                val kit = argument as String
                emptyList<Any>()
                // No query callback is set, so dispatching the query always fails.
                throw NullPointerException()
            }
            2 -> {
                val fallback = argument as DeferredProvider
                val realProvider = target as Provider<*>?
                check(fallback.delegate === DeferredProvider.EMPTY) { "provide() can be called only once." }

                // Taking the handler and setting the delegate under one lock means a pending
                // handler is handed out only once.
                val pendingHandler = synchronized(fallback) {
                    val handler = fallback.handler
                    fallback.handler = null
                    fallback.delegate = realProvider
                    handler
                }
                // Throws NullPointerException when no handler was pending.
                pendingHandler!!
            }
            3 -> {
                val myMessage = argument as FirebaseMessaging
                val settableFuture = target as ResultSink
                try {
                    val params = myMessage.e
                    val copy = Bundle()
                    copy.putString("delete", "1")
                    val process = params.extractResponse(
                        params.startRequest(
                            MessageUtils.senderIdOf(params.app),
                            "*",
                            copy
                        )
                    )
                    // Blocks this thread until the delete request finishes. A failure there skips
                    // the local removal and goes to the catch.
                    JobTasks.await(process)
                    val store: com.google.firebase.messaging.a_2 =
                        FirebaseMessaging.e(myMessage.d_3)
                    val subtype: String = myMessage.f()
                    val appVersion: String = MessageUtils.senderIdOf(myMessage.a)
                    // Locks the store so that concurrent removals on it do not interleave.
                    synchronized(store) {
                        val sender: String = com.google.firebase.messaging.a_2.a(
                            subtype,
                            appVersion
                        )
                        val editor: SharedPreferences.Editor = store.a.edit()
                        editor.remove(sender)
                        // commit() writes synchronously, so the entry is gone before the result is
                        // set.
                        editor.commit()
                    }
                    settableFuture.setResult(null)
                } catch (exception: Exception) {
                    // Any failure, including the wait, is handed to the task and does not
                    // propagate.
                    settableFuture.task.setException(exception)
                }
            }
            else -> {
                val earlyAlertDefaultThreshold = argument as String?
                val key = target as PeerClient
                // Both the manager instance and the text must be non-null, or this throws
                // NullPointerException.
                val encrypt: JSONObject = MirrorManager
                    .getInstance()!!
                    .encrypt(earlyAlertDefaultThreshold!!)
                key.eventSink!!.emit("pin", encrypt)
            }
        }
    }
}
