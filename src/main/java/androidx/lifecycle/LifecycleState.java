/*
 * The lifecycle states, lowest first: an activity's lifecycle leaves DESTROYED below all others.
 */
package androidx.lifecycle;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
