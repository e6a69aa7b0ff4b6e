package androidx.activity.result

import android.os.Handler
import android.os.Looper
import app.tasks.RunnableTask

/**
 * The camera screen's stop result: told by StopCameraRunnable once the camera service has stopped
 * and been let go, it logs that on the main thread (RunnableTask 6).
 */
class CameraStopResult {
    fun onStopped() {
        Handler(Looper.getMainLooper()).post(RunnableTask(6, this))
    }
}
