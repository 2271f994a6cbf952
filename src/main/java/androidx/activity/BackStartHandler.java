/*
 * The start or progress of a back gesture: the newest callback in the deque becomes the
 * dispatcher's current one, unless one is already set.
 */
package androidx.activity;

import collection.CallbackDeque;

import app.ui.OnBackPressedCallback;

public final class BackStartHandler {
    public final OnBackPressedDispatcher dispatcher;

    public BackStartHandler(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    public final void a() {
        CallbackDeque callbacks = dispatcher.b;
        if (dispatcher.c == null && !callbacks.isEmpty()) {
            dispatcher.c = (OnBackPressedCallback) callbacks.get(callbacks.size - 1);
        }
    }
}
