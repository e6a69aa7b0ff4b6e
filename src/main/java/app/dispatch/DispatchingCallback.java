package app.dispatch;

/**
 * Holds the object that a callback of the given kind acts for; the notification server keeps one
 * (kind 2) for the service that tells of a client's disconnection.
 */
public final class DispatchingCallback {
    public final int kind;
    public final Object target;

    public DispatchingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
