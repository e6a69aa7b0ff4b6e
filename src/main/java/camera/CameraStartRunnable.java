package camera;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;

import app.notification.CallbackAdapter;
import app.remotecamera.RemoteCameraService2;
import logging.AppLog;

/**
 * Starts the camera stream for the camera screen: binds the camera service, has it preview on the
 * screen's surface and stream to the PC (host:port, encrypted with the PIN-derived key) at the
 * chosen quality, and tells the screen whether the preview started.
 */
public final class CameraStartRunnable implements Runnable {
    private final CameraManager2 manager;
    private final Context context;
    private final Surface surface;
    private final int facing;
    private final String host;
    private final int port;
    private final byte[] key;
    private final int quality;
    private final float bitrate;
    private final CallbackAdapter callback;

    /** quality is the screen's level 1..3; the service takes 0..2. bitrate is in Mb/s. */
    public CameraStartRunnable(CameraManager2 manager, Context context, Surface surface, int facing, String host,
                               int port, byte[] key, int quality, float bitrate, CallbackAdapter callback) {
        this.manager = manager;
        this.context = context;
        this.surface = surface;
        this.facing = facing;
        this.host = host;
        this.port = port;
        this.key = key;
        this.quality = quality;
        this.bitrate = bitrate;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean started = false;
        if (manager.bind(context)) {
            RemoteCameraService2 service = manager.service;
            try {
                service.configure(surface, facing, host, port, key, quality - 1, bitrate);
                started = (Boolean) manager.secondFlag.take(CameraManager2.ANSWER_TIMEOUT_MS, false);
            } catch (RemoteException | RuntimeException e) {
                AppLog.error(e);
            }
        }
        callback.onPreviewResult(started);
    }
}
