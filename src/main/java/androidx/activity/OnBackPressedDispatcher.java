/*
 * Keeps an ordered deque of back callbacks and decides what a back press does. a() ties a callback
 * to the owner's lifecycle and gives it an UpdateEnabledCallbacksReference that refreshes state
 * when cancelled.
 * updateEnabledCallbacks recomputes g and, on API 33 and above, passes any change to d(). c()
 * handles the press: the current callback, or else the newest one in the deque, either goes back
 * in its activity's web view or finishes that activity. The fallback a runs only when there is no
 * callback at all.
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
     * When c is set, c() uses it in preference to the deque's last entry; both b() and c() reset
     * it to null.
     */
    public OnBackPressedCallback c;
    public OnBackInvokedDispatcher e;
    /**
     * f is true while d has been passed to Api33Impl.b and not yet to Api33Impl.c. g caches the
     * last result of updateEnabledCallbacks.
     */
    public boolean f;
    public boolean g;
    public final FallbackOnBackPressed a;
    public final CallbackDeque b;
    public OnBackInvokedCallback d;

    public OnBackPressedDispatcher(FallbackOnBackPressed fallbackOnBackPressed) {
        this.a = fallbackOnBackPressed;
        this.b = new CallbackDeque();
        // d is created only on API 33 and above; on older releases it stays null, and d() then
        // does nothing.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback createOnBackPressedCallback;
            if (Build.VERSION.SDK_INT >= 34) {
                createOnBackPressedCallback = new BackAnimationCallback(
                        new BackStartHandler(this), new BackStartHandler(this),
                        new BackEndHandler(this, 0), new BackEndHandler(this,
                        1));
            } else {
                createOnBackPressedCallback = (new BackEndHandler(this, 2))::a;
            }
            this.d = createOnBackPressedCallback;
        }
    }

    public final void a(MainActivity owner, OnBackPressedCallback onBackCallback) {
        androidx.lifecycle.LifecycleRegistry lifecycle = owner.a;
        // Returns before anything is added when the owner's lifecycle is already DESTROYED.
        if (lifecycle.c == androidx.lifecycle.LifecycleState.DESTROYED) {
            return;
        }
        onBackCallback.callbacks.add(
                new LifecycleOnBackPressedCancellable(this, lifecycle, onBackCallback));
        updateEnabledCallbacks();
        onBackCallback.backCallback = new UpdateEnabledCallbacksReference(0, this);
    }

    public final void b() {
        if (this.c == null) {
            CallbackDeque callbackDeque = this.b;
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
        this.c = null;
    }

    public final void c() {
        OnBackPressedCallback onBackPressedCallback = this.c;
        if (onBackPressedCallback == null) {
            CallbackDeque callbackDeque = this.b;
            ListIterator listIterator = callbackDeque.listIterator(callbackDeque.size);
            if (listIterator.hasPrevious()) {
                onBackPressedCallback = (OnBackPressedCallback) listIterator.previous();
            } else {
                onBackPressedCallback = null;
            }
        }
        this.c = null;
        // With callbacks [A, B] and c null, B is used. Its activity's web view goes back one page
        // if it has history; otherwise the activity finishes.
        if (onBackPressedCallback != null) {
            // Navigate back inside the web view before closing the activity
            MainActivity activity = onBackPressedCallback.mainActivity;
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                return;
            }
            activity.finish();
            return;
        }
        this.a.run();
    }

    public final void d(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.e;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback onBackInvokedCallback = this.d;
            if (onBackInvokedCallback != null) {
                // Acts only on a change, so a repeated true or false leaves f and the dispatcher
                // untouched.
                if (enabled && !this.f) {
                    Api33Impl.b(onBackInvokedDispatcher, onBackInvokedCallback);
                    this.f = true;
                } else if (!enabled && this.f) {
                    Api33Impl.c(onBackInvokedDispatcher, onBackInvokedCallback);
                    this.f = false;
                }
            }
        }
    }

    public final void updateEnabledCallbacks() {
        boolean enabled = this.g;
        boolean anyEnabled = false;
        final CallbackDeque callbacks = this.b;
        // Any callback in the deque counts as enabled, so g ends up true exactly when the deque is
        // nonempty.
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                anyEnabled = true;
            }
        }

        this.g = anyEnabled;
        // d() runs only when g flips; for example, adding the first callback turns g from false to
        // true and calls d(true).
        if (anyEnabled != enabled && Build.VERSION.SDK_INT >= 33) {
            d(anyEnabled);
        }
    }

}
