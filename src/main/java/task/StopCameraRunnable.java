package task;

import android.content.Context;
import android.os.RemoteException;

import androidx.activity.result.CameraStopResult;

import app.remotecamera.RemoteCameraService2;
import camera.CameraManager2;
import logging.AppLog;

/**
 * Stops the camera stream when the camera screen ends: the service stops its preview and stream,
 * the screen lets the service go, and the stop result is told.
 */
public final class StopCameraRunnable implements Runnable {
    private final CameraManager2 manager;
    private final Context context;
    private final CameraStopResult result;

    public StopCameraRunnable(CameraManager2 manager, Context context, CameraStopResult result) {
        this.manager = manager;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        RemoteCameraService2 service = manager.service;
        if (service != null) {
            try {
                service.stopPreview();
                service.unregisterCallback(manager.callback);
            } catch (RemoteException e) {
                AppLog.error(e);
            }
            manager.service = null;
            try {
                context.getApplicationContext().unbindService(manager.connection);
            } catch (IllegalArgumentException e) {
                AppLog.error(e);
            }
        }
        result.onStopped();
    }
}
