package com.lge.photosync.protocol;

import app.notification.ConnectionStartListener;

import com.microsoft.signalr.Action1;

/**
 * One instance serves both interfaces. invoke expects a String; any other type throws
 * ClassCastException.
 */
public final class SignalRStartCallback implements ConnectionStartListener, Action1 {
    public SignalRStartCallback() {
    }

    @Override
    public final void invoke(Object value) {
        SignalRManager.onDiscoverableOn((String) value);
    }

    @Override
    public final void onStart() {
        SignalRManager$openConnection$1$14$1$onStart$1.handleStart();
    }
}
