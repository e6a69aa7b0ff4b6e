package app.tasks;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the notification bridge to the PC, as toString() writes it:
 * {"requestType": type, "details": {...}}, the form the PC's messages take too. A posted or removed
 * notification carries its key (the PC names it in a "remove" request), package, app label, title,
 * text and post time; a "ping" has empty details.
 */
public final class NotificationInfo {
    private final String type;
    private final CharSequence label;
    private final StatusBarNotification sbn;

    public NotificationInfo(String type) {
        this(type, null, null);
    }

    public NotificationInfo(String type, CharSequence label, StatusBarNotification sbn) {
        this.type = type;
        this.label = label;
        this.sbn = sbn;
    }

    @Override
    public String toString() {
        try {
            JSONObject details = new JSONObject();
            if (sbn != null) {
                Bundle extras = sbn.getNotification().extras;
                details.put("key", sbn.getKey())
                        .put("packageName", sbn.getPackageName())
                        .put("appName", label == null ? sbn.getPackageName() : label.toString())
                        .put("title", text(extras, Notification.EXTRA_TITLE))
                        .put("text", text(extras, Notification.EXTRA_TEXT))
                        .put("postTime", sbn.getPostTime());
            }
            return new JSONObject().put("requestType", type).put("details", details).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Bundle extras, String name) {
        CharSequence value = extras == null ? null : extras.getCharSequence(name);
        return value == null ? "" : value.toString();
    }
}
