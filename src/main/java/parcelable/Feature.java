/*
 * Parcelable description of a named feature with a version, where a version of -1 defers to
 * legacyVersion. Equality, hashing, toString and parceling all go through resolveVersion. Two
 * features with the same name and the same resolved version are therefore interchangeable, even
 * when their raw fields differ.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import common.ToStringHelper;
import parcelwriter.ParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class Feature extends AbstractSafeParcelable {

    public final static Parcelable.Creator<Feature> CREATOR
            = new FeatureCreator();

    @Deprecated
    public final int legacyVersion;

    public final String name;

    public final long version;

    /**
     * Default instance: name CLIENT_TELEMETRY, version 1 and legacyVersion -1.
     */
    public Feature() {
        this.name = "CLIENT_TELEMETRY";
        this.legacyVersion = -1;
        this.version = 1L;
    }

    public Feature(int legacyVersion, String name, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }


    // falls back to the legacy version when no version is set
    public final long resolveVersion() {
        // Example: Feature(5, "x", -1L) resolves to 5, so it equals Feature(-1, "x", 5L).
        return this.version == -1L ? (long)this.legacyVersion : this.version;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof Feature) {
            final Feature other = (Feature) o;
            return (this.name != null && this.name.equals(other.name)
                    || this.name == null && other.name == null) &&
                    this.resolveVersion() == other.resolveVersion();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.resolveVersion()});
    }

    @Override
    public final String toString() {
        final ToStringHelper.ToStringBuilder stringBuilder = new ToStringHelper.ToStringBuilder(this);
        stringBuilder.add(this.name, "name");
        stringBuilder.add(this.resolveVersion(), "version");
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        // Field 3 holds the resolved version, not the raw one, so a feature with version -1 and
        // legacyVersion 5 is written with 5 in field 3.
        ParcelWriter.writeLong(parcel, 3, this.resolveVersion());
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
