/*
 * Bound service that lets a client drive a camera preview and stream through a binder interface.
 * onCreate starts a HandlerThread held in a BackgroundWorker and creates the callback list. The
 * binder's configure, setSurface and stopPreview only post tasks to that thread's handler, so
 * camera work runs one task at a time in posting order, off the binder thread. The tasks receive
 * the binder and reach the service's public fields through getService(). onDestroy posts a last
 * stop and quits the looper. Configuration changes turn the running encoder's camera display to a
 * new orientation.
 */
package com.lge.lib.remotecamera.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.view.Surface;

import androidx.activity.StopPreviewTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.stream.BackgroundWorker;

import app.camera.stream.CameraHelper;

import app.remotecamera.RemoteCameraService2;

import app.remotecamera.RemoteCameraServiceCallback;

import logging.AppLog;

import camera.LensFacingToggler;

import camera.PreviewStarter;

import camera.VideoEncoder;

import app.stream.RtpStreamer;

public class RemoteCameraService extends Service {
    public BackgroundWorker worker = null;
    public RemoteCallbackList<RemoteCameraServiceCallback> callbacks = null;
    /**
     * Returns only the first registered callback, or null when the list is not yet created or is
     * empty; any further registrations are not returned.
     */
    public final RemoteCameraServiceCallback getCallback() {
        if(callbacks == null || callbacks.getRegisteredCallbackCount() == 0) return null;

        return callbacks.getRegisteredCallbackItem(0);
    }

    public final ServiceBinder binder = new ServiceBinder();

    /**
     * The binder handed to clients; its tasks reach the service through getService().
     */
    public final class ServiceBinder extends RemoteCameraService2.Stub {
        public RemoteCameraService getService() {
            return RemoteCameraService.this;
        }

        @Override
        public void registerCallback(RemoteCameraServiceCallback callback) {
            // callbacks is created in onCreate, so registration relies on the service having been
            // created; after onDestroy's kill, the list refuses new registrations.
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(RemoteCameraServiceCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void configure(Surface surface, int facingType, String host, int port, byte[] cameraConfig, int cameraHandle, float bitRate) {
            // onDestroy nulls worker.handler, so a call arriving after destruction is dropped here
            // instead of being posted to a stopped thread.
            Handler handler = worker.handler;
            if (handler != null) {
                // All arguments go unchanged to PreviewStarter; since it runs on the handler
                // thread, a setSurface or stopPreview posted later runs after it.
                handler.post(new PreviewStarter(this, surface, facingType, host, port, cameraConfig, cameraHandle, bitRate));
            }
        }

        @Override
        public void setSurface(Surface surface, int facingType) {
            Handler handler = worker.handler;
            if (handler != null) {
                handler.post(new LensFacingToggler(this, surface, facingType));
            }
        }

        @Override
        public void stopPreview() {
            Handler handler = worker.handler;
            if (handler != null) {
                handler.post(new StopPreviewTask(9, this));
            }
        }
    }

    /**
     * Default stream settings are 640x480 at 30 frames per second, and bitRate 1024 * 512 =
     * 524288.
     */
    public int width = 640;
    public int height = 480;
    public int frameRate = 30;
    public int bitRate = 1024 * 512;
    public RtpStreamer streamer = null;
    public VideoEncoder encoder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = new BackgroundWorker("Remote Camera Service Handler");
        worker.thread = new HandlerThread("Remote Camera Service Handler", 0);
        worker.thread.start();
        // The started flag is set only after the thread is running; onDestroy clears it before
        // tearing the thread down.
        worker.started.set(true);
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to a live queue.
        worker.handler = new Handler(worker.thread.getLooper());
        callbacks = new RemoteCallbackList<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill unregisters every callback and makes later register calls fail.
        callbacks.kill();
        worker.started.set(false);
        Handler handler = worker.handler;
        if (handler != null) {
            // The stop is posted before quitSafely, which still runs messages already queued, so
            // the preview stop executes; a post made after the quit would be dropped.
            handler.post(new StopPreviewTask(9, binder));
            handler.getLooper().quitSafely();
        }
        // Nulling the handler makes later binder calls skip posting (see configure).
        worker.handler = null;
        HandlerThread thread = worker.thread;
        if (thread != null) {
            thread.quitSafely();
        }
        worker.thread = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(encoder != null){
            int rotation = CameraHelper.getOppositeRotation(this);
            // Orientation is changed only while the encoder has a camera and is started; a
            // RuntimeException from a released camera is caught and logged instead of crashing the
            // configuration change.
            if (encoder.camera != null && encoder.started.get()) {
                try {
                    AppLog.logFormat("changeDisplayOrientation (%d)", rotation);
                    encoder.camera.setDisplayOrientation(rotation);
                } catch (RuntimeException e) {
                    AppLog.logFormat("Camera is already released...");
                }
            }
        }
    }
}
