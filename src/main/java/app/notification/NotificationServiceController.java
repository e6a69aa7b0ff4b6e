/*
 * Process-wide singleton that checks and stops the notification listener service.
 * isListenerEnabled parses the secure setting that lists enabled listeners to see whether this
 * app's package has been granted access. isServiceRunning scans the running services for
 * NotificationEventListenerService and reports whether it runs in the foreground. requestStop
 * first registers a one-shot StopResponseReceiver on the shared broadcaster. If the service is not
 * running, requestStop sends a successful stop response locally itself; otherwise it sends the
 * stop action to the service through startService.
 */
package app.notification;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.signalr.StopResponseReceiver;
import broadcast.Broadcaster;
import com.lge.lib.notification.service.NotificationEventListenerService;
import logging.AppLog;

import java.util.Iterator;

public final class NotificationServiceController {
    /**
     * Holder creates the single instance when Holder is first initialized, and its static block
     * copies that instance into the outer public field.
     */
    public static final class Holder {
        public static final NotificationServiceController instance = new NotificationServiceController();
        // Set here too: when Holder is reached first, the outer field was read while this one was still null.
        static { NotificationServiceController.instance = instance; }
    }

    /**
     * Reading Holder.instance here starts Holder's initialization when the outer class happens to
     * load first.
     */
    public static NotificationServiceController instance = Holder.instance;

    public static NotificationServiceController getInstance() {
        return Holder.instance;
    }

    /**
     * Broadcaster shared by requestStop and by NotificationEventReceiver, which reaches it through
     * the controller.
     */
    public final Broadcaster broadcaster = new Broadcaster();

    public boolean isListenerEnabled(final Context context) {

        // The value is a colon-separated list of flattened component names, for example
        // a.b/a.b.Listener:c.d/c.d.Svc; a null or empty value means no listener is enabled.
        final String string = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        final String[] split = string.split(":");
        for (int length = split.length, i = 0; i < length; ++i) {
            // Only package names are compared, so any enabled component of this app makes the
            // result true, whatever its class.
            if (TextUtils.equals(ComponentName.unflattenFromString(split[i].trim()).getPackageName(), context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isServiceRunning(final Context context) {
        final String name = NotificationEventListenerService.class.getName();
        ActivityManager.RunningServiceInfo service = null;
        final Iterator<ActivityManager.RunningServiceInfo> iterator = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        // The loop ends once service is set, and the trailing return then reports its foreground
        // flag; if the iterator runs out first, the else branch returns false when nothing
        // matched, so a matching service that is not in the foreground also gives false.
        do {
            final boolean hasNext = iterator.hasNext();
            boolean b = false;
            if (hasNext) {
                final ActivityManager.RunningServiceInfo next = iterator.next();
                if (next.service.getClassName().equals(name)) {
                    service = next;
                }
            } else {
                if (service == null) {
                    return false;
                }
                if (service.foreground) {
                    b = true;
                }
                return b;
            }
        } while (service == null);
        // the first matching service decides the result
        return service.foreground;
    }

    public void requestStop(final Context context, final ConnectionStartListener pcInfoProvider) {
        // When the service is not running, no stop request is sent; a successful stop response is
        // broadcast locally so that StopResponseReceiver still runs.
        if (!isServiceRunning(context)) {
            AppLog.warn("Notification service is NOT running.");
            final Intent result = new Intent("NotificationEventListenerIF:ACTION_STOP_RESPONSE")
                    .putExtra("NotificationEventListenerIF:EXTRA_RESULT", true);
            // Registration comes before sendBroadcast so that the locally sent response already
            // has a receiver.
            this.broadcaster.registerOnce(context,
                    "NotificationEventListenerIF:ACTION_STOP_RESPONSE",
                    new StopResponseReceiver(this, pcInfoProvider, context));
            LocalBroadcastManager.getInstance(context).sendBroadcast(result);
        } else {
            // In this branch, the registered receiver waits for a response with the same action,
            // which this method does not send itself.
            this.broadcaster.registerOnce(context,
                    "NotificationEventListenerIF:ACTION_STOP_RESPONSE",
                    new StopResponseReceiver(this, pcInfoProvider, context));
            AppLog.info("Request stop");
            final Intent intent = new Intent(context, NotificationEventListenerService.class);
            intent.setAction("NotificationEventListenerIF:ACTION_STOP_REQUEST");
            // startService hands the stop action to the running service as an intent rather than
            // stopping the service directly.
            context.startService(intent);
        }
    }
}
