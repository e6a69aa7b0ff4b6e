/*
 * Single-method callback that NotificationEventReceiver wraps in MultiCallback for the
 * client-disconnected broadcast action.
 */
package app.notification;

public interface DisconnectedListener {
    void onDisconnected();
}
