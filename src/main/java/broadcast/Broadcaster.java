/*
 * Keeps one receiver per action in a map, unregistering the previous receiver before registering
 * the new one. A once-receiver unregisters itself before it calls its listener.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers listeners for the app's local broadcasts (LocalBroadcastManager), one per action: a
 * new registration for an action replaces the one before it. A listener registered once is
 * removed when its first broadcast arrives.
 */
public final class Broadcaster {

    public interface BroadcastListener {
        void onReceive(Intent intent);
    }

    /**
     * Maps each action to its live receiver; it is read and written only while holding this
     * object's lock.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public void register(Context context, String action, BroadcastListener listener) {
        register(context, action, listener, false);
    }

    public void registerOnce(Context context, String action, BroadcastListener listener) {
        register(context, action, listener, true);
    }

    private synchronized void register(Context context, String action, BroadcastListener listener, boolean once) {
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        BroadcastReceiver previous = receivers.remove(action);
        if (previous != null) manager.unregisterReceiver(previous);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (once) {
                    synchronized (Broadcaster.this) {
                        // The two-argument remove drops the entry only if it still maps to this
                        // receiver, so a newer registration for the same action survives.
                        receivers.remove(action, this);
                    }
                    manager.unregisterReceiver(this);
                }
                // Runs after unregistering, so the listener may register again for the same action
                // without that registration being removed.
                listener.onReceive(intent);
            }
        };
        receivers.put(action, receiver);
        manager.registerReceiver(receiver, new IntentFilter(action));
    }
}
