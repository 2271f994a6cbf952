/*
 * Holds the activity, a back callback slot and a copy-on-write callback list, which can be
 * iterated while callbacks are added or removed.
 */
package app.ui;

import androidx.activity.u_2;

import br.com.velnoren.tecnico.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class OnBackCallbacks {
    public u_2 backCallback;
    public final MainActivity mainActivity;
    public final CopyOnWriteArrayList callbacks;

    public OnBackCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.callbacks = new CopyOnWriteArrayList();
    }
}
