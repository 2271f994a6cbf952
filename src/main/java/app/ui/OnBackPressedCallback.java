/*
 * One back callback: its activity, the callback that refreshes the dispatcher when this one is
 * detached, and a copy-on-write list of cancellables, which can be iterated while they are added or
 * removed.
 */
package app.ui;

import androidx.activity.UpdateEnabledCallbacksReference;

import br.com.velnoren.tecnico.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class OnBackPressedCallback {
    public UpdateEnabledCallbacksReference enabledChangedCallback;
    public final MainActivity activity;
    public final CopyOnWriteArrayList cancellables;

    public OnBackPressedCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.cancellables = new CopyOnWriteArrayList();
    }
}
