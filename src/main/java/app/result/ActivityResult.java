/*
 * Carries an activity's result code and optional Intent across a Parcel. writeToParcel writes it,
 * and ActivityResultCreator kind 0 reads it back.
 */
package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import runtime.ObjectsUtil;

public final class ActivityResult implements Parcelable {

    public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator(0);

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int resultCode;
    public final Intent data;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder().append("ActivityResult{resultCode=");
        int code = resultCode;
        // -1 prints RESULT_OK, 0 prints RESULT_CANCELED, and any other code prints its number; for
        // example, code 5 with no data gives "ActivityResult{resultCode=5, data=null}".
        StringBuilder append2 = append.append(code != -1 ? code != 0 ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK").append(", data=");
        return append2.append(data).append('}').toString();
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ObjectsUtil.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(resultCode);
        Intent intent = data;
        // The flag lets a null Intent survive the round trip: the reader sees 0 and leaves data
        // null.
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
