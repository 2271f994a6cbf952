/*
 * A Parcelable creator whose kind picks the result type: 0 reads an ActivityResult, and any other
 * value builds a ParcelImpl from the parcel.
 */
package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import runtime.ObjectsUtil;

public final class ActivityResultCreator implements Parcelable.Creator {

    public ActivityResultCreator(int kind) {
        this.kind = kind;
    }


    public final int kind;


    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                ObjectsUtil.checkNotNullParameter(parcel, "parcel");
                // Reads fields in the order ActivityResult.writeToParcel writes them: the result
                // code, then a 0/1 flag, then the Intent only when the flag is nonzero. Any change
                // must be made on both sides.
                int resultCode = parcel.readInt();
                Intent intent = null;
                if (parcel.readInt() != 0) {
                    intent = (Intent) Intent.CREATOR.createFromParcel(parcel);
                }
                return new ActivityResult(intent, resultCode);
            }
            default:
                return new ParcelImpl(parcel);
        }
    }


    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new ActivityResult[size];
            default:
                return new ParcelImpl[size];
        }
    }
}
