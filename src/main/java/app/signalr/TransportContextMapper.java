/*
 * Turns a transport_contexts query result into a list of TransportContext objects, serving as an
 * EventDao callback whose cursor withCursor closes afterwards.
 */
package app.signalr;

import android.database.Cursor;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;

/** Reads the rows _id, backend_name, priority, extras of a cursor into transport contexts. */
public final class TransportContextMapper implements EventDao.EventDaoCallback {
    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        List<TransportContext> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are read by position, so the query must select _id, backend_name, priority
            // and extras in that order. A null extras stays null, and any other value is
            // Base64-decoded.
            String extras = cursor.getString(3);
            contexts.add(TransportContext.builder()
                    .setBackendName(cursor.getString(1))
                    .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                    .build());
        }
        return contexts;
    }
}
