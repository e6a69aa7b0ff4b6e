/*
 * Stops a remote camera session from a binder: kind 9 unwraps the service, stops and releases its
 * encoder and streamer, then tells the client's callback the stop is done.
 */
package androidx.activity;

import com.lge.lib.remotecamera.service.RemoteCameraService;

import app.remotecamera.RemoteCameraServiceCallback;
import app.stream.RtpStreamer;
import camera.VideoEncoder;
import logging.AppLog;

/**
 * Merged task class; kind picks the task. Kind 9 is the camera service's stopPreview: the capture
 * and the stream stop, and the client's callback hears onCompleted.
 */
public final class StopPreviewTask implements Runnable {
    private final int kind;
    private final Object target;

    public StopPreviewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Every other kind falls through, so run() does nothing for it.
        if (kind == 9) {
            RemoteCameraService service = ((RemoteCameraService.ServiceBinder) target).getService();
            AppLog.logFormat("executeStopCameraPreview");
            VideoEncoder encoder = service.encoder;
            // Each resource is nulled after stopping, so a repeated run finds null and skips it
            // instead of stopping it again.
            if (encoder != null) {
                encoder.stopCapture();
                service.encoder = null;
            }
            RtpStreamer streamer = service.streamer;
            if (streamer != null) {
                streamer.stop();
                service.streamer = null;
            }
            RemoteCameraServiceCallback callback = service.getCallback();
            // An exception from the client's callback is logged, not thrown out of run().
            try {
                if (callback != null) {
                    callback.onCompleted();
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }
}
