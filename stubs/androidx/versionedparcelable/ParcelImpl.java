/*
 * Small replacement for the versioned-parcelable wrapper: built from a Parcel, it reads the
 * Parcelable that the parcel carries and keeps it.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelImpl {
    public final Parcelable parcelable;

    public ParcelImpl(Parcel parcel) {
        this.parcelable = parcel.readParcelable(ParcelImpl.class.getClassLoader());
    }
}
