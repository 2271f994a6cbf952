/*
 * The API 34 back callback: hands a gesture's start, progress, completion and cancellation to the
 * four handlers it is given.
 */
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class s_2 implements OnBackAnimationCallback {
    public final p_2 started;
    public final p_2 progressed;
    public final q_2 invoked;
    public final q_2 cancelled;

    public s_2(p_2 started, p_2 progressed, q_2 invoked, q_2 cancelled) {
        this.started = started;
        this.progressed = progressed;
        this.invoked = invoked;
        this.cancelled = cancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        started.a();
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        progressed.a();
    }

    @Override
    public final void onBackInvoked() {
        invoked.a();
    }

    @Override
    public final void onBackCancelled() {
        cancelled.a();
    }
}
