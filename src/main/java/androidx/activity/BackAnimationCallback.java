/*
 * The API 34 back callback: hands a gesture's start, progress, completion and cancellation to the
 * four handlers it is given.
 */
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * Each platform call is passed on with no arguments, so the BackEvent is dropped and no handler
 * sees how far the swipe has gone or from which edge. Start and progress both go to a
 * BackStartHandler, which picks the newest callback in the deque only while none is in progress,
 * so later progress events change nothing. Completion and cancellation go to a BackEndHandler.
 */
public final class BackAnimationCallback implements OnBackAnimationCallback {
    public final BackStartHandler started;
    public final BackStartHandler progressed;
    public final BackEndHandler invoked;
    public final BackEndHandler cancelled;

    public BackAnimationCallback(BackStartHandler started, BackStartHandler progressed, BackEndHandler invoked, BackEndHandler cancelled) {
        this.started = started;
        this.progressed = progressed;
        this.invoked = invoked;
        this.cancelled = cancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        started.handle();
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        progressed.handle();
    }

    @Override
    public final void onBackInvoked() {
        invoked.handle();
    }

    @Override
    public final void onBackCancelled() {
        cancelled.handle();
    }
}
