/*
 * Holds a started flag that begins false and public Handler and HandlerThread fields; the
 * constructor takes a name but keeps nothing.
 */
package app.camera.stream;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundWorker {
	public interface Callback {
	}

	public final AtomicBoolean started = new AtomicBoolean(false);

	public Handler handler;
	public HandlerThread thread;

	public BackgroundWorker(String name) {

	}
}
