package app.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.AppLog;

/**
 * The streamer's frame handler on its video thread: each message holds one encoded frame (H.264,
 * Annex B), which goes out as RTP packets.
 */
public final class EncoderSettings extends Handler {
    private final RtpStreamer streamer;

    public EncoderSettings(RtpStreamer streamer, Looper looper) {
        super(looper);
        this.streamer = streamer;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            streamer.sendFrame((byte[]) msg.obj);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }
}
