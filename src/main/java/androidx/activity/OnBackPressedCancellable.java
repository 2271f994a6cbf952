/*
 * Detaches one back callback from its dispatcher. cancel() removes the callback from the
 * dispatcher's deque and clears the dispatcher's callback in progress if it was this one. It then
 * drops this object from the callback's cancellables, and cancels and nulls the callback's
 * enabledChangedCallback.
 */
package androidx.activity;

import callback.Cancellable;
import collection.CallbackDeque;
import runtime.ObjectsUtil;
import app.ui.OnBackPressedCallback;

public final class OnBackPressedCancellable {
    public final OnBackPressedDispatcher dispatcher;
    public final OnBackPressedCallback callback;

    public OnBackPressedCancellable(OnBackPressedDispatcher onBackPressedDispatcher, OnBackPressedCallback onBackCallback) {
        this.dispatcher = onBackPressedDispatcher;
        this.callback = onBackCallback;
    }

    public final void cancel() {
        OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
        CallbackDeque callbacks = onBackPressedDispatcher.onBackPressedCallbacks;
        OnBackPressedCallback onBackPressedCallback = this.callback;
        callbacks.remove(onBackPressedCallback);
        // This is checked after the removal so that the dispatcher never keeps pointing at a
        // callback that is no longer in its deque.
        if (ObjectsUtil.equals(onBackPressedDispatcher.inProgressCallback, onBackPressedCallback)) {
            onBackPressedDispatcher.inProgressCallback = null;
        }
        onBackPressedCallback.cancellables.remove(this);
        Cancellable cancellable = onBackPressedCallback.enabledChangedCallback;
        if (cancellable != null) {
            cancellable.cancel();
        }
        onBackPressedCallback.enabledChangedCallback = null;
    }
}
