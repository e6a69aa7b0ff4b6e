package app.notification;

/**
 * Told once the notification service has answered a stop request
 * (NotificationServiceController.requestStop, through StopResponseReceiver).
 */
public interface ConnectionStartListener {
    void onTriggered();
}
