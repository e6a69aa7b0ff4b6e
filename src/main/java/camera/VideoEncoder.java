/*
 * Records camera video as H264 in an MPEG-TS stream written into a pipe. startCapture opens the
 * camera, points a MediaRecorder's output at the write end of a new pipe, and then launches
 * TsPipeReader and TsExtractor with this object. queueFrame posts byte arrays to the handler given
 * at start. The started flag pairs each startCapture with one stopCapture, which cancels the stats
 * timer, quits the extractor worker, closes both pipe ends and releases the recorder and camera.
 * Frame and byte counters feed a per-second log in debug mode.
 */
package camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import app.stream.EncoderSettings;

import app.camera.stream.BackgroundWorker;
import stream.RunnableTimerTask;

import threading.CoroutineLauncher;

import logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoEncoder {

    public int lastWidth = -1;
    public int lastHeight = -1;
    public byte[] pendingData = null;

    public Camera camera;

    public MediaRecorder recorder;
    public ParcelFileDescriptor readFd;
    public ParcelFileDescriptor writeFd;
    public final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

    public Handler handler;
    public final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * These are counts since the last stats tick; queueFrame and onFrameStats update them under
     * this object's lock.
     */
    public int byteCount;
    public int frameCount;
    public Timer frameTimer;

    /**
     * This is never assigned in this class; when it is set, stopCapture clears its flag, quits its
     * looper and thread, and drops the reference.
     */
    public BackgroundWorker extractor;

    public void startCapture(Surface previewSurface, int rotation, int cameraId,
                             int width, int height, int frameRate, int bitRate,
                             EncoderSettings extractorHandler, boolean isDebugMode) {
        try {
            AppLog.logFormat("startCapture (%s)", Thread.currentThread().getName());

            // Any failure lands in the catch below, which logs it and releases what was acquired.
            // A repeated start is logged and ignored, so the running capture can still be stopped.
            if (started.get()) {
                AppLog.error(new Exception("VideoEncoder ALREADY started"));
                return;
            }

            // The counters restart at zero so that the first stats line covers only this capture.
            frameCount = 0;
            byteCount = 0;
            Timer timer;
            if (isDebugMode) {
                Runnable statsTask = () -> VideoEncoder.this.onFrameStats();
                timer = new Timer("TimerUtil");
                // The first stats log comes one second after start and then every second; only
                // debug mode creates the timer.
                timer.schedule(new RunnableTimerTask(statsTask), 1000L, 1000L);
            } else {
                timer = null;
            }
            frameTimer = timer;
            handler = extractorHandler;

            // The recorder writes into the write end, and readFd keeps the other end open for
            // reading.
            ParcelFileDescriptor[] fdPair = ParcelFileDescriptor.createPipe();
            readFd = new ParcelFileDescriptor(fdPair[0]);
            writeFd = new ParcelFileDescriptor(fdPair[1]);

            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(rotation);

            Camera.Parameters cameraParams = camera.getParameters();
            List<String> focusModes = cameraParams.getSupportedFocusModes();
            // A missing focus mode or a setParameters failure is only logged, and capture goes on
            // with the camera's current focus.
            try {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    camera.setParameters(cameraParams);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(cameraParams);
                } else {
                    AppLog.info("This camera does not support Autofocus");
                }
            } catch (RuntimeException e) {
                AppLog.info("Failed to enable Autofocus");
            }

            // The camera must be unlocked before MediaRecorder.setCamera can use it.
            camera.unlock();

            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: source, then output format, then output file, size,
            // encoder and rates, then prepare and start.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            recorder.setOutputFile(writeFd.getFileDescriptor());
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoFrameRate(frameRate);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.setPreviewDisplay(previewSurface);

            recorder.prepare();
            recorder.start();

            // started is set only after the recorder is running and before the background tasks
            // launch.
            started.set(true);

            CoroutineLauncher.launch(new TsPipeReader(this));
            CoroutineLauncher.launch(new TsExtractor(this));
        } catch (Exception e) {
            AppLog.error(e);
            // Release whatever was acquired before the failure; stopCapture clears started.
            started.set(true);
            stopCapture();
        }
    }

    public void stopCapture() {
        try {
            AppLog.logFormat("stopCapture (%s)", Thread.currentThread().getName());

            // A stop without a running capture throws here and is only logged, so a repeated stop
            // changes nothing.
            if (!started.get()) {
                throw new Exception("VideoEncoder NOT started");
            }

            // Clearing the flag first lets a later startCapture proceed even if a release step
            // below throws.
            started.set(false);

            if (frameTimer != null) {
                AppLog.logFormat("Cancel frame count timer");
                frameTimer.cancel();
                frameTimer = null;
            }

            if (extractor != null) {
                AppLog.logFormat("Quit Video Extract Handler");
                BackgroundWorker worker = extractor;
                worker.started.set(false);
                Handler workerHandler = worker.handler;
                if (workerHandler != null) {
                    workerHandler.getLooper().quit();
                }
                worker.handler = null;
                HandlerThread workerThread = worker.thread;
                if (workerThread != null) {
                    workerThread.quit();
                }
                worker.thread = null;
                extractor = null;
            }

            if (writeFd != null) {
                AppLog.logFormat("Close file writer");
                writeFd.close();
                writeFd = null;
            }

            if (readFd != null) {
                AppLog.logFormat("Close file reader");
                readFd.close();
                readFd = null;
            }

            if (recorder != null) {
                AppLog.info("Stop recorder");
                // recorder.stop throws when no valid data was recorded; catching it lets reset and
                // release still run.
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    AppLog.error(e);
                }

                AppLog.info("Reset media recorder");
                recorder.reset();

                AppLog.info("Release media recorder");
                recorder.release();

                AppLog.info("Media recorder stopped");
                recorder = null;
            }

            // The camera is released after the recorder that was given it.
            if (camera != null) {
                AppLog.info("Release camera");
                camera.release();
                camera = null;
            }

            AppLog.info("###### CAPTURE STOP SUCCESSFUL ######");
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    public void queueFrame(byte[] data) {
        // Until a handler is set, frames are dropped without being counted. Only the counter
        // update is locked; the send is not.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = data;
            handler.sendMessage(msg);
            synchronized (this) {
                ++frameCount;
                byteCount += data.length;
            }
        }
    }

    /**
     * This runs on the timer thread. Because it fires once a second, the raw counts are per-second
     * rates: 30 frames logs 30.00/s, and then both counts restart at zero.
     */
    private synchronized void onFrameStats() {
        AppLog.info("Frame rate: %.2f/s", frameCount / 1.0f);
        AppLog.info("Bandwidth: %.2f/s", byteCount / 1.0f);
        frameCount = 0;
        byteCount = 0;
    }
}
