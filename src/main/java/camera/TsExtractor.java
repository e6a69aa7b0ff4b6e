package camera;

import android.os.HandlerThread;

import app.camera.stream.BackgroundWorker;
import app.camera.stream.NalPacketHandler;
import logging.AppLog;

/**
 * Starts the encoder's extractor: a handler thread whose NalPacketHandler demultiplexes the
 * recorder's MPEG-2 transport packets into video frames for the streamer.
 */
public final class TsExtractor implements Runnable, BackgroundWorker.Callback {
    public final VideoEncoder encoder;

    public TsExtractor(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        AppLog.logFormat("Start Video Extract Handler");
        BackgroundWorker worker = new BackgroundWorker("Video Extract Handler");
        worker.thread = new HandlerThread("Video Extract Handler");
        worker.thread.start();
        worker.handler = new NalPacketHandler(worker.thread.getLooper(), this);
        worker.started.set(true);
        encoder.extractor = worker;
    }
}
