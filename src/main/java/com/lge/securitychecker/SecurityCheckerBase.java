/*
 * Abstract base for security checks that keeps the context, callback and settings, while
 * subclasses supply the checks through verify, verifySync and isRooted. verifyAsync runs verify on
 * the checker's own worker thread, whose run method calls back into its owner.
 */
package com.lge.securitychecker;

import android.content.Context;

public abstract class SecurityCheckerBase {

    private static final String TAG = "SecurityChecker";

    protected Context context;
    protected AppSettings appSettings;
    protected SecurityCheckerCallbackIF callback = null;

    /**
     * Created along with the checker, so each checker has one worker thread, bound to it for life.
     */
    protected final VerifyThread worker = new VerifyThread(this);

    public SecurityCheckerBase(final Context context,
                               final SecurityCheckerCallbackIF plCallback,
                               final AppSettings appSettings) {
        this.context = context;
        this.callback = plCallback;
        this.appSettings = appSettings;
    }

    public static final class VerifyThread extends Thread {

        public final SecurityCheckerBase owner;

        public VerifyThread(final SecurityCheckerBase owner) { this.owner = owner; }

        @Override
        public final void run() {
            owner.verify();
        }
    }

    @Deprecated
    abstract public boolean isRooted();

    abstract public void verify();

    public String getBuildType() {
        return "product";
    }

    public String getVersion() {
        return "4.1.1";
    }

    public void verifyAsync(int checkLevel) {
        verifyAsync();
    }

    abstract public Object verifySync();


    /**
     * Synchronized so two callers cannot both pass the isAlive check and start the worker at once;
     * returns false while a verification is still running.
     */
    public synchronized boolean verifyAsync() {

        if (worker == null || worker.isAlive())
            return false;

        // Daemon, so a pending verification does not keep the JVM from exiting.
        worker.setDaemon(true);
        worker.start();

        return true;
    }
}
