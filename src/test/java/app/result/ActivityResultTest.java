/*
 * Checks that an ActivityResult written to a Parcel and read back through its CREATOR keeps its
 * result code, its Intent extras and its text form, both with an Intent and with none.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    static ActivityResult roundTrip(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start past the data
        // just written.
        parcel.setDataPosition(0);
        return ActivityResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void resultsWithAndWithoutAnIntentSurviveAParcel() {
        ActivityResult picked = roundTrip(new ActivityResult(new Intent("app.PICK").putExtra("n", 5), -1));
        assertEquals(-1, picked.resultCode);
        assertEquals(5, picked.data.getIntExtra("n", 0));
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=Intent { act=app.PICK (has extras) }}", picked.toString());
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", roundTrip(new ActivityResult(null, 0)).toString());
    }
}
