/*
 * Keeps an ordered deque of back callbacks and decides what a back press does. addCallback() ties a
 * callback to the owner's lifecycle and gives it an UpdateEnabledCallbacksReference that refreshes
 * state when cancelled. updateEnabledCallbacks recomputes hasEnabledCallbacks and, on API 33 and
 * above, passes any change to updateBackInvokedCallbackState(). onBackPressed() handles the press:
 * the callback in progress, or else the newest one in the deque, either goes back in its
 * activity's web view or finishes that activity. The fallback runs only when there is no callback
 * at all.
 */
package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import br.com.velnoren.tecnico.MainActivity;
import collection.CallbackDeque;
import app.ui.OnBackPressedCallback;

import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {
    /**
     * When set, onBackPressed() uses it in preference to the deque's last entry; both
     * onBackCancelled() and onBackPressed() reset it to null.
     */
    public OnBackPressedCallback inProgressCallback;
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * backInvokedCallbackRegistered is true while onBackInvokedCallback is registered with
     * invokedDispatcher. hasEnabledCallbacks caches the last result of updateEnabledCallbacks.
     */
    public boolean backInvokedCallbackRegistered;
    public boolean hasEnabledCallbacks;
    public final FallbackOnBackPressed fallbackOnBackPressed;
    public final CallbackDeque onBackPressedCallbacks;
    public OnBackInvokedCallback onBackInvokedCallback;

    public OnBackPressedDispatcher(FallbackOnBackPressed fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        this.onBackPressedCallbacks = new CallbackDeque();
        // onBackInvokedCallback is created only on API 33 and above; on older releases it stays
        // null, and updateBackInvokedCallbackState() then does nothing.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback createOnBackPressedCallback;
            if (Build.VERSION.SDK_INT >= 34) {
                createOnBackPressedCallback = new BackAnimationCallback(
                        new BackStartHandler(this), new BackStartHandler(this),
                        new BackEndHandler(this, 0), new BackEndHandler(this,
                        1));
            } else {
                createOnBackPressedCallback = (new BackEndHandler(this, 2))::handle;
            }
            this.onBackInvokedCallback = createOnBackPressedCallback;
        }
    }

    public final void addCallback(MainActivity owner, OnBackPressedCallback onBackCallback) {
        androidx.lifecycle.LifecycleRegistry lifecycle = owner.lifecycleRegistry;
        // Returns before anything is added when the owner's lifecycle is already DESTROYED.
        if (lifecycle.state == androidx.lifecycle.LifecycleState.DESTROYED) {
            return;
        }
        onBackCallback.cancellables.add(
                new LifecycleOnBackPressedCancellable(this, lifecycle, onBackCallback));
        updateEnabledCallbacks();
        onBackCallback.enabledChangedCallback = new UpdateEnabledCallbacksReference(0, this);
    }

    public final void onBackCancelled() {
        if (this.inProgressCallback == null) {
            CallbackDeque callbackDeque = this.onBackPressedCallbacks;
            // The iterator starts at size, so previous() yields the most recently added callback,
            // or null when the deque is empty.
            ListIterator listIterator = callbackDeque.listIterator(callbackDeque.size);
            Object previous;
            if (listIterator.hasPrevious()) {
                previous = listIterator.previous();
            } else {
                previous = null;
            }
            OnBackPressedCallback onBackPressedCallback = (OnBackPressedCallback) previous;
        }
        this.inProgressCallback = null;
    }

    public final void onBackPressed() {
        OnBackPressedCallback onBackPressedCallback = this.inProgressCallback;
        if (onBackPressedCallback == null) {
            CallbackDeque callbackDeque = this.onBackPressedCallbacks;
            ListIterator listIterator = callbackDeque.listIterator(callbackDeque.size);
            if (listIterator.hasPrevious()) {
                onBackPressedCallback = (OnBackPressedCallback) listIterator.previous();
            } else {
                onBackPressedCallback = null;
            }
        }
        this.inProgressCallback = null;
        // With callbacks [A, B] and none in progress, B is used. Its activity's web view goes back one page
        // if it has history; otherwise the activity finishes.
        if (onBackPressedCallback != null) {
            // Navigate back inside the web view before closing the activity
            MainActivity activity = onBackPressedCallback.activity;
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                return;
            }
            activity.finish();
            return;
        }
        this.fallbackOnBackPressed.run();
    }

    public final void updateBackInvokedCallbackState(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.invokedDispatcher;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback onBackInvokedCallback = this.onBackInvokedCallback;
            if (onBackInvokedCallback != null) {
                // Acts only on a change, so a repeated true or false leaves the flag and the
                // dispatcher untouched.
                if (enabled && !this.backInvokedCallbackRegistered) {
                    Api33Impl.registerOnBackInvokedCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                    this.backInvokedCallbackRegistered = true;
                } else if (!enabled && this.backInvokedCallbackRegistered) {
                    Api33Impl.unregisterOnBackInvokedCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                    this.backInvokedCallbackRegistered = false;
                }
            }
        }
    }

    public final void updateEnabledCallbacks() {
        boolean enabled = this.hasEnabledCallbacks;
        boolean anyEnabled = false;
        final CallbackDeque callbacks = this.onBackPressedCallbacks;
        // Any callback in the deque counts as enabled, so hasEnabledCallbacks ends up true exactly
        // when the deque is nonempty.
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                anyEnabled = true;
            }
        }

        this.hasEnabledCallbacks = anyEnabled;
        // updateBackInvokedCallbackState() runs only when hasEnabledCallbacks flips; for example,
        // adding the first callback turns it from false to true and registers the callback.
        if (anyEnabled != enabled && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(anyEnabled);
        }
    }

}
