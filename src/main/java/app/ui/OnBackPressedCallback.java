/*
 * Holds the activity, a back callback slot and a copy-on-write callback list, which can be
 * iterated while callbacks are added or removed.
 */
package app.ui;

import androidx.activity.UpdateEnabledCallbacksReference;

import br.com.velnoren.tecnico.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class OnBackPressedCallback {
    public UpdateEnabledCallbacksReference backCallback;
    public final MainActivity mainActivity;
    public final CopyOnWriteArrayList callbacks;

    public OnBackPressedCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.callbacks = new CopyOnWriteArrayList();
    }
}
