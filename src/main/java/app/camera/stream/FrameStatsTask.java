/*
 * A TimerTask that logs the encoder's frame and byte counters on each run and then zeroes them, so
 * each log line covers one interval. The listener in session must be a CallbackAdapter whose
 * target is a VideoEncoder, because run casts it to reach the counters.
 */
package app.camera.stream;

import java.util.Locale;
import java.util.TimerTask;

import app.nav.CallbackAdapter;
import camera.VideoEncoder;
import logging.AppLog;

public final class FrameStatsTask extends TimerTask {
	public final FrameListener session;

	public FrameStatsTask(CallbackAdapter callback) {
		super();

		session = callback;
	}

    @Override
    public final void run() {
		final FrameListener callback = session;
		if (null != callback) {
			final VideoEncoder encoder = (VideoEncoder)((CallbackAdapter)callback).getTarget();
            // The unit is the largest one that gives at least 1: 3145728 bytes gives "3.00M", and
            // 500 bytes prints as "500".
            AppLog.logFormat("### Video Frames: count=%d, size=%d (%s) ###", new Object[] {encoder.frameCount, encoder.byteCount,
            		((int)(encoder.byteCount / 1024.0f / 1024.0f / 1024.0f)) > 0 ? String.format(Locale.US, "%.02fG", encoder.byteCount / 1024.0f / 1024.0f / 1024.0f)
                    : ((int)(encoder.byteCount / 1024.0f / 1024.0f)) > 0 ? String.format(Locale.US, "%.02fM", encoder.byteCount / 1024.0f / 1024.0f)
                    : ((int)(encoder.byteCount / 1024.0f)) > 0 ? String.format(Locale.US, "%.02fK", encoder.byteCount / 1024.0f)
                    : String.format(Locale.US, "%d", encoder.byteCount)});
            encoder.frameCount = 0; encoder.byteCount = 0;
		}
    }
}
