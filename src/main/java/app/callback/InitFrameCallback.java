/*
 * The Choreographer frame callback that runs a start-up component's work on a later frame, so that
 * the app's first frame is not held up by it.
 */
package app.callback;

import android.content.Context;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

public final class InitFrameCallback implements Choreographer.FrameCallback {
    public final ProfileInstallerInitializer initializer;
    public final Context context;

    public InitFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        initializer.installProfile(context);
    }
}
