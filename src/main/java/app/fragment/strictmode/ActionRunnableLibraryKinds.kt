/*
 * ActionRunnable's kinds that were lambdas of library internals, moved here as they were and kept out of
 * the build (pom's out list, README): kind 1 is Room's query interceptor, kind 2 Firebase components'
 * OptionalProvider hand-over and kind 3 FirebaseMessaging's token deletion (its private GmsRpc and token
 * store). They can't compile against the real libraries; nothing in the app constructs them.
 */
package app.fragment.strictmode

import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessaging
import database.QueryInterceptor
import fcm.MessageUtils
import inject.Provider
import provider.DeferredProvider
import tasks.JobTasks
import tasks.ResultSink

/**
 * taskType picks the task, and each branch casts argument and target to its own types. A
 * mismatched pair throws ClassCastException.
 */
class ActionRunnableLibraryKinds(
    val taskType: Int,
    val argument: Any?,
    val target: Any?
) : Runnable {
    override fun run() {
        when (taskType) {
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
                // The waiting consumer gets the new provider. Throws NullPointerException when no
                // handler was pending.
                pendingHandler!!.handle(realProvider)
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
        }
    }
}
