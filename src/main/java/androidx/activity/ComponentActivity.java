/*
 * The base of MainActivity. It keeps the activity's lifecycle, moved as the activity is created,
 * started, resumed, paused, stopped and destroyed, and creates the activity's one
 * OnBackPressedDispatcher on first use. A back press goes to that dispatcher, whose
 * fallback FallbackOnBackPressed runs the platform's own back action.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentActivity extends Activity {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public final DispatcherHolder onBackPressedDispatcher = new DispatcherHolder();

    /**
     * getValue() creates the dispatcher on its first call and returns that same one after.
     */
    public final class DispatcherHolder {
        private OnBackPressedDispatcher dispatcher;

        public final OnBackPressedDispatcher getValue() {
            if (dispatcher == null) {
                dispatcher = new OnBackPressedDispatcher(new FallbackOnBackPressed(ComponentActivity.this));
                if (Build.VERSION.SDK_INT >= 33) {
                    dispatcher.invokedDispatcher = getOnBackInvokedDispatcher();
                }
            }
            return dispatcher;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleRegistry.setState(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setState(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setState(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.setState(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.setState(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.setState(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.getValue().onBackPressed();
    }

    /**
     * The platform's back action, which the dispatcher runs when no callback takes the press.
     */
    public final void onBackPressedDefault() {
        super.onBackPressed();
    }
}
