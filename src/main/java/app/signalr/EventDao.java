package app.signalr;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.util.PriorityMapping;

/**
 * The event store that the callbacks of app/signalr (EventDaoCallback) run against: a database of
 * transport contexts, events and dropped-event counts (tables transport_contexts, events,
 * log_event_dropped).
 */
public final class EventDao {

    /** A step run on the store's database or on one of its cursors. */
    public interface EventDaoCallback {
        Object apply(Object input);
    }

    private final SQLiteDatabase database;

    public EventDao(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase openDatabase() {
        return database;
    }

    /** Runs the callback on the cursor and closes it, whatever happens. */
    public static Object withCursor(Cursor cursor, EventDaoCallback callback) {
        try {
            return callback.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the transport context, or null when the store has none for it. */
    public static Long findContextId(SQLiteDatabase db, TransportContext context) {
        String selection = "backend_name = ? and priority = ? and extras " + (context.getExtras() == null ? "is null" : "= ?");
        String priority = String.valueOf(PriorityMapping.toInt(context.getPriority()));
        String[] args = context.getExtras() == null
                ? new String[]{context.getBackendName(), priority}
                : new String[]{context.getBackendName(), priority, Base64.encodeToString(context.getExtras(), Base64.DEFAULT)};
        return (Long) withCursor(db.query("transport_contexts", new String[]{"_id"}, selection, args, null, null, null),
                new SignalRMessageHandler(1));
    }

    /** Adds count to the events of the log source dropped for the reason. */
    public void recordDroppedEvents(int count, LogEventDropped.Reason reason, String source) {
        String[] args = {source, Integer.toString(reason.getNumber())};
        boolean found = (Boolean) withCursor(database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args),
                cursor -> ((Cursor) cursor).getCount() > 0);
        if (found) {
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, source, reason.getNumber()});
        } else {
            ContentValues values = new ContentValues();
            values.put("log_source", source);
            values.put("reason", reason.getNumber());
            values.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, values);
        }
    }
}
