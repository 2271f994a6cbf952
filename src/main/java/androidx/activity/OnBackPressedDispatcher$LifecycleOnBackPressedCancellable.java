/*
 * Ties one back callback to its owner's lifecycle. When the owner is started, the callback enters
 * the dispatcher's deque with a t_2 that can take it out again; when the owner is stopped, that t_2
 * does. Destroying the owner, or cancelling this, stops the watching and leaves the callback's
 * cancellables.
 */
package androidx.activity;

import androidx.lifecycle.h_2;
import androidx.lifecycle.l_2;

import app.ui.OnBackCallbacks;
import callback.Cancellable;

import java.util.function.Consumer;

public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable implements Cancellable, Consumer<h_2> {
    public final OnBackPressedDispatcher dispatcher;
    public final l_2 lifecycle;
    public final OnBackCallbacks callback;
    /**
     * Set while the owner is started; pausing leaves the owner in STARTED, which adds nothing twice.
     */
    public t_2 current;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, l_2 lifecycle, OnBackCallbacks callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.observers.add(this);
    }

    @Override
    public final void accept(h_2 state) {
        if (state == h_2.STARTED && current == null) {
            dispatcher.b.add(callback);
            current = new t_2(dispatcher, callback);
            callback.callbacks.add(current);
            dispatcher.updateEnabledCallbacks();
            callback.backCallback = new u_2(0, dispatcher);
        } else if (state == h_2.CREATED && current != null) {
            current.a();
            current = null;
        } else if (state == h_2.DESTROYED) {
            cancel();
        }
    }

    @Override
    public final Object cancel() {
        lifecycle.observers.remove(this);
        callback.callbacks.remove(this);
        return t.c_2.c;
    }
}
