package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a camera task (start, stop) in a coroutine on the IO threads; the tasks wait for the camera
 * service's answers.
 */
object CoroutineLauncher {
    @JvmStatic
    fun execute(task: Runnable): Job = CoroutineScope(Dispatchers.IO).launch { task.run() }
}
