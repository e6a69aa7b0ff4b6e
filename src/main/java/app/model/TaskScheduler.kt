/*
 * Cancels work by id, or clears all scheduled work.
 */
package app.model

interface TaskScheduler {
    fun cancelWork(workSpecId: String)

    fun clearAll()
}
