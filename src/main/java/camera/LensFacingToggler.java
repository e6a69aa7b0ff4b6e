/*
 * Swaps the running capture of the remote camera service to another camera. It stops the service's
 * encoder, pauses briefly, then restarts capture on the same encoder object with the same size,
 * frame rate, bit rate and frame handler, but with the camera found for facing. The result goes to
 * the callback's onLensFacingToggled: true once the restart call returns, false when the encoder
 * or streamer is missing or a step throws.
 */
package camera;

import android.view.Surface;

import com.lge.lib.remotecamera.service.RemoteCameraService;

import app.remotecamera.RemoteCameraServiceCallback;

import app.camera.stream.CameraHelper;

import logging.AppLog;

/**
 * Restarts the capture of the remote camera service with another lens facing and reports the outcome.
 */
public final class LensFacingToggler implements Runnable {
    public final RemoteCameraService.ServiceBinder owner;
    public final Surface surface;
    public final int facing;

    public LensFacingToggler(RemoteCameraService.ServiceBinder owner, Surface surface, int facing) {
        this.owner = owner;
        this.surface = surface;
        this.facing = facing;
    }

    @Override
    public void run() {
        RemoteCameraService service = owner.getService();
        try {
            AppLog.logFormat("executeToggleLensFacing");
            VideoEncoder encoder = service.encoder;
            if (encoder == null || service.streamer == null) {
                throw new Exception("Invalid state");
            }
            // stopCapture clears the started flag, which lets startCapture run again on this same
            // encoder object.
            encoder.stopCapture();
            // An interrupted pause is only printed, and the restart still follows.
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isDebugMode is false, so no per-second stats timer runs after the swap.
            service.encoder.startCapture(surface, CameraHelper.getOppositeRotation(service),
                    CameraHelper.findCameraId(service, facing), service.width, service.height, service.frameRate,
                    service.bitRate, service.streamer.videoHandler, false);
            // The callback has its own try so that an exception from it is logged here instead of
            // reaching the outer catch, which would report false after true.
            try {
                RemoteCameraServiceCallback callback = service.getCallback();
                if (callback != null) {
                    callback.onLensFacingToggled(true);
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        } catch (Exception e) {
            AppLog.error(e);
            try {
                RemoteCameraServiceCallback callback = service.getCallback();
                if (callback != null) {
                    callback.onLensFacingToggled(false);
                }
            } catch (Exception e1) {
                AppLog.error(e1);
            }
        }
    }
}
