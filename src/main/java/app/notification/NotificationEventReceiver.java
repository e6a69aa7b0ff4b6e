/*
 * Handles a start response broadcast by reading its boolean result extra and passing it to the
 * optional start listener. It then registers two callbacks on the controller's shared broadcaster
 * for later client events. The connected listener is wrapped in CallbackAdapter, and the
 * disconnected listener is wrapped in MultiCallback with argument 4.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import broadcast.Broadcaster;
import photosync.callbacks.MultiCallback;

public final class NotificationEventReceiver implements Broadcaster.BroadcastListener {
    public final NotificationServiceController mController;
    public final ConnectedListener mConnectedListener;
    public final DisconnectedListener mDisconnectedListener;
    public final StartListener mStartListener;
    public final Context mContext;

    public NotificationEventReceiver(NotificationServiceController controller,
                              StartListener startListener, Context context,
                              ConnectedListener connectedListener, DisconnectedListener disconnectedListener) {

        this.mController = controller;
        this.mStartListener = startListener;
        this.mContext = context;
        this.mConnectedListener = connectedListener;
        this.mDisconnectedListener = disconnectedListener;
    }

    @Override
    public void onReceive(Intent intent) {
        final NotificationServiceController controller = this.mController;

        // A missing extra reads as false, so a response without a result is reported as a failed
        // start.
        final boolean result = intent.getBooleanExtra("NotificationEventListenerIF:EXTRA_RESULT", false);
        // Only the start listener is null-checked; the connected and disconnected listeners are
        // passed into their adapters as they are.
        if(mStartListener != null) {
            mStartListener.onStart(result);
        }

        Broadcaster broadcaster = controller.broadcaster;
        Context context = this.mContext;
        // register is called again for each received intent, so repeated start responses make
        // repeated registrations on the shared broadcaster.
        broadcaster.register(context,
                "NotificationEventListenerIF:ACTION_EVENT_CLIENT_CONNECTED",
                new CallbackAdapter(mConnectedListener));
        broadcaster.register(context,
                "NotificationEventListenerIF:ACTION_EVENT_CLIENT_DISCONNECTED",
                new MultiCallback(4, mDisconnectedListener));
    }

}
