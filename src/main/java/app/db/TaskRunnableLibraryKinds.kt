/*
 * TaskRunnable's kind 1, kept out of the build (pom's out list, README): it is zxing-android-embedded's
 * CameraInstance.requestPreview job (app.camera.CameraInstance and PreviewCallback stand for
 * com.journeyapps.barcodescanner.camera's), which reads the instance's private open flag and its
 * protected cameraThread and enqueues the library's own preview-frame runnable (SwitchTask): none of
 * them is reachable from the app, so it can't compile. Nothing in the app constructs this kind.
 */
package app.db

import android.util.Log
import app.camera.CameraInstance
import app.camera.PreviewCallback
import app.jobs.SwitchTask

class TaskRunnableLibraryKinds(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val info = first as CameraInstance
                val listener = second as PreviewCallback

                if (!info.opened) {
                    Log.d("b", "Camera is closed, not requesting preview")
                    return
                }

                val task = SwitchTask(6, info, listener)
                info.cameraThread.enqueue(task)
                return
            }
        }
    }
}
