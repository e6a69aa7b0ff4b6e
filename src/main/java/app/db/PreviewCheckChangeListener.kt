package app.db

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs its tasks one at a time, in order, on the executor it is given: each is wrapped in
 * TaskRunnable kind 0, which asks for the next one (scheduleNext) when it ends.
 */
class PreviewCheckChangeListener(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.offer(TaskRunnable(0, command, this))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
