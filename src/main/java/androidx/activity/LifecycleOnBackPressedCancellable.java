/*
 * Ties one back callback to its owner's lifecycle. When the owner is started, the callback enters
 * the dispatcher's deque with an OnBackPressedCancellable that can take it out again; when the
 * owner is stopped, that OnBackPressedCancellable does. Destroying the owner, or cancelling this,
 * stops the watching and leaves the callback's cancellables.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleRegistry;

import app.ui.OnBackPressedCallback;
import callback.Cancellable;

import java.util.function.Consumer;

public final class LifecycleOnBackPressedCancellable implements Cancellable, Consumer<LifecycleState> {
    public final OnBackPressedDispatcher dispatcher;
    public final LifecycleRegistry lifecycle;
    public final OnBackPressedCallback callback;
    /**
     * Set while the owner is started; pausing leaves the owner in STARTED, which adds nothing twice.
     */
    public OnBackPressedCancellable current;

    public LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, LifecycleRegistry lifecycle, OnBackPressedCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.observers.add(this);
    }

    @Override
    public final void accept(LifecycleState state) {
        if (state == LifecycleState.STARTED && current == null) {
            dispatcher.onBackPressedCallbacks.add(callback);
            current = new OnBackPressedCancellable(dispatcher, callback);
            callback.cancellables.add(current);
            dispatcher.updateEnabledCallbacks();
            callback.enabledChangedCallback = new UpdateEnabledCallbacksReference(0, dispatcher);
        } else if (state == LifecycleState.CREATED && current != null) {
            current.cancel();
            current = null;
        } else if (state == LifecycleState.DESTROYED) {
            cancel();
        }
    }

    @Override
    public final Object cancel() {
        lifecycle.observers.remove(this);
        callback.cancellables.remove(this);
        return kotlin.Unit.INSTANCE;
    }
}
