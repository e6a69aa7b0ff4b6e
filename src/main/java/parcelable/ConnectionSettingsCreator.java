package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ConnectionSettingsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        String str = null;
        int mode = 0;
        int level = 0;
        boolean enabled = false;

        int l = ParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < l) {
            int k = parcel.readInt();
            switch ((char) k) {
                case '\u0001':
                    enabled = ParcelReader.readBoolean(parcel, k);
                    break;
                case '\u0002':
                    str = ParcelReader.readString(parcel, k);
                    break;
                case '\u0003':
                    mode = ParcelReader.readInt(parcel, k);
                    break;
                case '\u0004':
                    level = ParcelReader.readInt(parcel, k);
                    break;
                default:
                    ParcelReader.skipField(parcel, k);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, l);

        return new ConnectionSettings(str, mode, level, enabled);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionSettings[i];
    }
}
