package camera;

import android.os.Handler;
import android.os.Message;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.camera.stream.BackgroundWorker;
import logging.AppLog;

/**
 * Reads the recorder's MPEG-2 transport stream from the pipe, 188-byte packet by packet (each
 * starting with the sync byte 0x47), and hands each packet to the extractor, while the encoder
 * runs. It waits for the extractor before the first packet, so the PAT and PMT are not lost.
 */
public final class TsPipeReader implements Runnable {
    static final int PACKET_SIZE = 188;

    private final VideoEncoder encoder;

    public TsPipeReader(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        AppLog.logFormat("Start reading the transport stream");
        try {
            while (encoder.started.get() && encoder.extractor == null) {
                Thread.sleep(5);
            }
            InputStream in = new FileInputStream(encoder.readFd.getFileDescriptor());
            byte[] packet = new byte[PACKET_SIZE];
            while (encoder.started.get()) {
                int first = in.read();
                if (first < 0) break;
                // Out of step: skip to the next sync byte.
                if (first != 0x47) continue;
                packet[0] = (byte) first;
                int filled = 1;
                while (filled < PACKET_SIZE) {
                    int n = in.read(packet, filled, PACKET_SIZE - filled);
                    if (n < 0) return;
                    filled += n;
                }
                BackgroundWorker worker = encoder.extractor;
                Handler handler = worker != null ? worker.handler : null;
                if (handler != null) {
                    Message msg = Message.obtain(handler);
                    msg.obj = packet.clone();
                    handler.sendMessage(msg);
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            AppLog.logFormat("Transport stream reading ended: %s", e.toString());
        }
    }
}
