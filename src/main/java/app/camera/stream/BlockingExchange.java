package app.camera.stream;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLog;

public final class BlockingExchange<T> {
    public final AtomicBoolean isSet = new AtomicBoolean(false);

    public final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

	/**
	 * Errors are logged, never rethrown.
	 */
	public final void set(Boolean ready) {
		try {
			if (!isSet.get()) {
				throw new Exception("Invalid waiting status on put");
			}

			queue.put((T) ready);
		} catch (Exception e) {
			AppLog.logFormat(e.toString());
		}
	}

	/**
	 * Waits up to timeout milliseconds for a value from set; on timeout or interruption returns
	 * defValue. isSet is true only during the poll.
	 */
	public final Object take(long timeout, Boolean defValue) {
		try {
			if (isSet.get()) {
				new Exception("Invalid waiting status on taking");
			}
			isSet.set(true);

			T result = queue.poll(timeout, TimeUnit.MILLISECONDS);
			if (null == result) {
				throw new Exception("Waiting timeout");
			}

			return result;
		} catch (Exception e) {
			AppLog.logFormat(e.toString());
			return defValue;
		} finally {
			isSet.set(false);
		}
	}
}
