/*
 * Callback that receives the boolean result extra of a start response broadcast.
 */
package app.notification;

public interface StartListener {
    void onStart(boolean status);
}
