/*
 * Parcelable connection settings written as a tagged object, with field ids 1 to 4 holding
 * enabled, tag, mode and level. ConnectionSettingsCreator reads the same ids back and then calls
 * this constructor.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import parcelwriter.ParcelWriter;
import safeparcel.AbstractSafeParcelable;
import util.AndroidUtils;

public final class ConnectionSettings extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ConnectionSettings> CREATOR
            = new ConnectionSettingsCreator();

    public final String  tag;
    public final int mode;
    public final int level;
    public final boolean enabled;


    public ConnectionSettings(String str, int i, int i2, boolean enabled)
    {
        this.enabled = enabled;
        this.tag = str;
        // mode and level are stored as converted values minus one. Because the creator passes the
        // values it reads back through this constructor, the conversion runs again on every
        // unparcel.
        this.mode = AndroidUtils.toModeValue(i) - 1;
        this.level = AndroidUtils.toLevelValue(i2) - 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int d = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeBoolean(dest, 1, this.enabled);
        ParcelWriter.writeString(dest, 2, this.tag);
        ParcelWriter.writeInt(dest, 3, this.mode);
        ParcelWriter.writeInt(dest, 4, this.level);
        ParcelWriter.finishObjectHeader(dest, d);
    }
}
