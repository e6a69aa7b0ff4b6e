/*
 * Wraps a message Bundle and writes it to a Parcel as SafeParcel field 2, which
 * RemoteMessageCreator reads back. getSentTime() pulls one timestamp out of that bundle.
 */
package messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class RemoteMessage extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RemoteMessage> CREATOR = new RemoteMessageCreator();
    public final Bundle data;
    public ArrayMap tasks;

    public RemoteMessage(Bundle bundle) {
        this.data = bundle;
    }

    /**
     * Accepts a Long or a numeric String ("123" gives 123). An unparsable String is logged and
     * yields 0, as a missing key or any other type does.
     */
    public final long getSentTime() {
        Object obj = this.data.get("google.sent_time");
        if (obj instanceof Long) {
            return ((Long) obj).longValue();
        }
        if (obj instanceof String) {
            try {
                return Long.parseLong((String) obj);
            } catch (NumberFormatException e) {
                Log.w("FirebaseMessaging", "Invalid sent time: ".concat(String.valueOf(obj)));
            }
        }
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null bundle writes no field, so the creator rebuilds the message with a
        // null bundle.
        SafeParcelWriter.writeBundle(parcel, 2, this.data, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
