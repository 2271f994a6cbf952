/*
 * The dispatcher's fallback: runs the activity's own default back action when no callback is in
 * the deque.
 */
package androidx.activity;

public final class FallbackOnBackPressed implements Runnable {
    public final ComponentActivity activity;

    public FallbackOnBackPressed(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void run() {
        activity.onBackPressedDefault();
    }
}
