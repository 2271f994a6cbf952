/*
 * The base of MainActivity. It keeps the activity's lifecycle in a, moved as the activity is
 * created, started, resumed, paused, stopped and destroyed, and creates the activity's one
 * OnBackPressedDispatcher through q on first use. A back press goes to that dispatcher, whose
 * fallback FallbackOnBackPressed runs the platform's own back action.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentActivity extends Activity {
    public final LifecycleRegistry a = new LifecycleRegistry();
    public final DispatcherHolder q = new DispatcherHolder();

    /**
     * a() creates the dispatcher on its first call and returns that same one after.
     */
    public final class DispatcherHolder {
        private OnBackPressedDispatcher dispatcher;

        public final Object a() {
            if (dispatcher == null) {
                dispatcher = new OnBackPressedDispatcher(new FallbackOnBackPressed(ComponentActivity.this));
                if (Build.VERSION.SDK_INT >= 33) {
                    dispatcher.e = getOnBackInvokedDispatcher();
                }
            }
            return dispatcher;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a.setState(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        a.setState(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.setState(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        a.setState(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        a.setState(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        a.setState(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ((OnBackPressedDispatcher) q.a()).c();
    }

    /**
     * The platform's back action, which the dispatcher runs when no callback takes the press.
     */
    public final void onBackPressedDefault() {
        super.onBackPressed();
    }
}
