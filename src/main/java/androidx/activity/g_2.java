/*
 * The dispatcher's fallback: runs the activity's own default back action when no callback is in
 * the deque.
 */
package androidx.activity;

public final class g_2 implements Runnable {
    public final ComponentActivity activity;

    public g_2(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void run() {
        activity.onBackPressedDefault();
    }
}
