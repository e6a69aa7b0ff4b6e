/*
 * MediaProjection callback whose onStop only calls the base implementation and adds no behaviour
 * of its own.
 */
package app.webrtc.signal

import android.media.projection.MediaProjection

internal class ScreenCaptureStopCallback : MediaProjection.Callback() {
    override fun onStop() {
        super.onStop()
    }
}
