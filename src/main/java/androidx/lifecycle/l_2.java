/*
 * An activity's lifecycle: the current state in c, and the observers that are told of each change.
 * ComponentActivity moves it as the activity is created, started, resumed, paused, stopped and
 * destroyed; pausing returns it to STARTED and stopping to CREATED.
 */
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class l_2 {
    public h_2 c = h_2.INITIALIZED;
    /**
     * Copy-on-write, so that an observer may remove itself while it is being told of a change.
     */
    public final CopyOnWriteArrayList<Consumer<h_2>> observers = new CopyOnWriteArrayList<>();

    public final void setState(h_2 state) {
        c = state;
        for (Consumer<h_2> observer : observers) {
            observer.accept(state);
        }
    }
}
