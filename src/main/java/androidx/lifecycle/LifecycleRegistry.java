/*
 * An activity's lifecycle: the current state, and the observers that are told of each change.
 * ComponentActivity moves it as the activity is created, started, resumed, paused, stopped and
 * destroyed; pausing returns it to STARTED and stopping to CREATED.
 */
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;
    /**
     * Copy-on-write, so that an observer may remove itself while it is being told of a change.
     */
    public final CopyOnWriteArrayList<Consumer<LifecycleState>> observers = new CopyOnWriteArrayList<>();

    public final void setState(LifecycleState state) {
        this.state = state;
        for (Consumer<LifecycleState> observer : observers) {
            observer.accept(state);
        }
    }
}
