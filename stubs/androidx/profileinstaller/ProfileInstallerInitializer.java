/*
 * Stand-in for the profile installer, which on a device writes ART's ahead-of-time profiles. Those
 * exist only on a device, so here the start-up component's one step logs that there is nothing to
 * install.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.util.Log;

public class ProfileInstallerInitializer {
    public ProfileInstallerInitializer() {
    }

    public void installProfile(Context context) {
        Log.i("ProfileInstaller", "No ART profile to install for " + context.getPackageName() + " off a device.");
    }
}
