package parcelable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ClientInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder clientInfo = null;
        String packageName = null;
        boolean isProviderUser = false;
        boolean isAndroidProfile = false;
        int i = ParcelReader.readObjectHeader(parcel);
        while (parcel.dataPosition() < i) {
            int k = parcel.readInt();
            char key = (char) k;
            if (key == '\u0001') {
                packageName = ParcelReader.readString(parcel, k);
            } else if (key == '\u0002') {
                clientInfo = ParcelReader.readBinder(parcel, k);
            } else if (key == '\u0003') {
                isProviderUser = ParcelReader.readBoolean(parcel, k);
            } else if (key != '\u0004') {
                ParcelReader.skipField(parcel, k);
            } else {
                isAndroidProfile = ParcelReader.readBoolean(parcel, k);
            }
        }
        ParcelReader.ensureAtEnd(parcel, i);
        return new ClientInfo(packageName, clientInfo, isProviderUser, isAndroidProfile);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClientInfo[i];
    }
}
