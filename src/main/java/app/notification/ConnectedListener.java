/*
 * Single-method callback that NotificationEventReceiver registers for the client-connected
 * broadcast action.
 */
package app.notification;

public interface ConnectedListener {
    void onConnected();
}
