package app.signalr;

import android.content.Context;
import android.content.Intent;

import app.notification.ConnectionStartListener;
import app.notification.NotificationServiceController;
import broadcast.Broadcaster;

/**
 * The notification service's answer to a stop request (ACTION_STOP_RESPONSE): tells the listener
 * that was handed to NotificationServiceController.requestStop, if any.
 */
public final class StopResponseReceiver implements Broadcaster.BroadcastListener {
    public final NotificationServiceController controller;
    public final ConnectionStartListener listener;
    public final Context context;

    public StopResponseReceiver(NotificationServiceController controller, ConnectionStartListener listener, Context context) {
        this.controller = controller;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onReceive(Intent intent) {
        if (listener != null) {
            listener.onTriggered();
        }
    }
}
