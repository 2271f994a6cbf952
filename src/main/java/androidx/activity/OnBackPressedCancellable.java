/*
 * Detaches one back callback from its dispatcher. a() removes the callback from the dispatcher's
 * deque and clears the dispatcher's current callback if it was this one. It then drops this object
 * from the callback's cancellables, and cancels and nulls the callback's backCallback.
 */
package androidx.activity;

import callback.Cancellable;
import collection.CallbackDeque;
import runtime.ObjectsUtil;
import app.ui.OnBackPressedCallback;

public final class OnBackPressedCancellable {
    public final OnBackPressedDispatcher b;
    public final OnBackPressedCallback a;

    public OnBackPressedCancellable(OnBackPressedDispatcher onBackPressedDispatcher, OnBackPressedCallback onBackCallback) {
        this.b = onBackPressedDispatcher;
        this.a = onBackCallback;
    }

    public final void a() {
        OnBackPressedDispatcher onBackPressedDispatcher = this.b;
        CallbackDeque callbacks = onBackPressedDispatcher.b;
        OnBackPressedCallback onBackPressedCallback = this.a;
        callbacks.remove(onBackPressedCallback);
        // This is checked after the removal so that the dispatcher never keeps pointing at a
        // callback that is no longer in its deque.
        if (ObjectsUtil.equals(onBackPressedDispatcher.c, onBackPressedCallback)) {
            onBackPressedDispatcher.c = null;
        }
        onBackPressedCallback.callbacks.remove(this);
        Cancellable cancellable = onBackPressedCallback.backCallback;
        if (cancellable != null) {
            cancellable.cancel();
        }
        onBackPressedCallback.backCallback = null;
    }
}
