/*
 * One end of a back gesture: kind 1 is a cancelled gesture and runs the dispatcher's
 * onBackCancelled(); the other kinds are a back press and run its onBackPressed().
 */
package androidx.activity;

public final class BackEndHandler {
    public final OnBackPressedDispatcher dispatcher;
    public final int kind;

    public BackEndHandler(OnBackPressedDispatcher onBackPressedDispatcher, int kind) {
        this.dispatcher = onBackPressedDispatcher;
        this.kind = kind;
    }

    public final void handle() {
        if (kind == 1) {
            dispatcher.onBackCancelled();
        } else {
            dispatcher.onBackPressed();
        }
    }
}
