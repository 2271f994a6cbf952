/*
 * The start or progress of a back gesture: the newest callback in the deque becomes the
 * dispatcher's callback in progress, unless one is already set.
 */
package androidx.activity;

import collection.CallbackDeque;

import app.ui.OnBackPressedCallback;

public final class BackStartHandler {
    public final OnBackPressedDispatcher dispatcher;

    public BackStartHandler(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    public final void handle() {
        CallbackDeque callbacks = dispatcher.onBackPressedCallbacks;
        if (dispatcher.inProgressCallback == null && !callbacks.isEmpty()) {
            dispatcher.inProgressCallback = (OnBackPressedCallback) callbacks.get(callbacks.size - 1);
        }
    }
}
