package camera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import com.lge.lib.remotecamera.service.RemoteCameraService;

import app.camera.stream.BlockingExchange;
import app.remotecamera.RemoteCameraService2;
import app.remotecamera.RemoteCameraServiceCallback;
import logging.AppLog;

/**
 * The camera screen's side of the camera engine (RemoteCameraService): binds it, and turns its
 * answers into the three flags that the camera tasks wait on: firstFlag the service bound,
 * secondFlag the preview started, thirdFlag the lens switched. A flag that someone waits on is
 * released with false by set(false).
 */
public final class CameraManager2 {
    static final long BIND_TIMEOUT_MS = 5000;
    static final long ANSWER_TIMEOUT_MS = 10000;

    private static CameraManager2 instance;

    public final BlockingExchange<Boolean> firstFlag = new BlockingExchange<>();
    public final BlockingExchange<Boolean> secondFlag = new BlockingExchange<>();
    public final BlockingExchange<Boolean> thirdFlag = new BlockingExchange<>();

    public volatile RemoteCameraService2 service;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            RemoteCameraService2 bound = RemoteCameraService2.Stub.asInterface(binder);
            try {
                bound.registerCallback(callback);
                service = bound;
                firstFlag.set(true);
            } catch (RemoteException e) {
                AppLog.error(e);
                firstFlag.set(false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public final RemoteCameraServiceCallback.CallbackStub callback = new RemoteCameraServiceCallback.CallbackStub() {
        @Override
        public void onPreviewStarted(boolean started) {
            secondFlag.set(started);
        }

        @Override
        public void onLensFacingToggled(boolean toggled) {
            thirdFlag.set(toggled);
        }

        @Override
        public void onCompleted() {
            AppLog.info("Camera preview completed");
        }
    };

    public static synchronized CameraManager2 getInstance() {
        if (instance == null) {
            instance = new CameraManager2();
        }
        return instance;
    }

    /** Binds the camera service if it is not bound yet; true once it is. */
    public boolean bind(Context context) {
        if (service != null) {
            return true;
        }
        Intent intent = new Intent(context, RemoteCameraService.class);
        if (!context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return false;
        }
        return (Boolean) firstFlag.take(BIND_TIMEOUT_MS, false);
    }

    /** Switches the running preview to the other lens; true once the service has switched. */
    public boolean onFaceChange(Context context, Surface surface, int facing) {
        RemoteCameraService2 bound = service;
        if (bound == null) {
            return false;
        }
        try {
            bound.setSurface(surface, facing);
        } catch (RemoteException e) {
            AppLog.error(e);
            return false;
        }
        return (Boolean) thirdFlag.take(ANSWER_TIMEOUT_MS, false);
    }
}
