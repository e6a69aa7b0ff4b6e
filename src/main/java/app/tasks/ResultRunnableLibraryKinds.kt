/*
 * ResultRunnable's kinds that were lambdas of library internals, moved here as they were and kept out of
 * the build (pom's out list, README): kind 2 is Room's query interceptor, kind 1 its invalidation
 * tracker's broadcast to the observers (private observer map) and kind 0 AppCompat's serial executor of
 * the locale storage. They can't compile against the real libraries; nothing in the app constructs them.
 */
package app.tasks

import app.db.QueryRunner
import app.db.TableNotifier

/**
 * Dispatches on tag; first and second must have the types that tag casts them to.
 */
class ResultRunnableLibraryKinds(
    val tag: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (tag) {
            2 -> {
                first as QueryRunner
                second as String
                emptyList<Any>()
                throw NullPointerException()
            }
            1 -> {
                val notifier = first as TableNotifier
                @Suppress("UNCHECKED_CAST")
                val tables = second as Array<String>
                val hub = notifier.hub
                // Observers get a copy, so they never share the caller's array.
                val tableNames = tables.copyOf()
                synchronized(hub.observerMap) {
                    for ((listener, entry) in hub.observerMap) {
                        // LocalObserver listeners are left out of this broadcast.
                        if (listener !is TableNotifier.LocalObserver) {
                            entry.notifyTables(tableNames)
                        }
                    }
                }
            }
            0 -> {
                val guard = first as LocaleStorage.TaskGuard
                val task = second as Runnable
                try {
                    task.run()
                } finally {
                    guard.scheduleNext()
                }
            }
        }
    }
}
