/*
 * One object serving two callbacks: a hub message whose single String argument goes to
 * SignalRManager.onDiscoverableOn, and a connection-start trigger that only writes a debug log
 * line.
 */
package com.lge.photosync.protocol;

import app.notification.ConnectionStartListener;

import logging.AppLog;

import com.microsoft.signalr.Action1;

public final class SignalRStartCallback implements ConnectionStartListener, Action1 {
    public SignalRStartCallback() {
    }

    @Override
    public final void invoke(Object value) {
        SignalRManager.onDiscoverableOn((String) value);
    }

    @Override
    public final void onTriggered() {
        AppLog.debug(SignalRManager.TAG, "[NotificationService] service TERMINATED!!");
    }
}
