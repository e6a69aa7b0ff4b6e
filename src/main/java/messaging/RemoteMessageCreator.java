/*
 * Rebuilds a RemoteMessage from a SafeParcel. It walks the fields up to the header's end, keeps
 * field 2 as the bundle and skips the rest, then checks that reading stopped exactly at the end.
 */
package messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RemoteMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field 2 holds the message bundle; everything else is skipped.
            if (((char) header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new RemoteMessage(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RemoteMessage[size];
    }
}
