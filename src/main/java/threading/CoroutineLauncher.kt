package threading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a blocking task (the camera's pipe reader and extractor) in a coroutine on the IO threads.
 */
object CoroutineLauncher {
    @JvmStatic
    fun launch(task: Runnable): Job = CoroutineScope(Dispatchers.IO).launch { task.run() }
}
