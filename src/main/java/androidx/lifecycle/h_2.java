/*
 * The lifecycle states, lowest first: an activity's lifecycle leaves DESTROYED below all others.
 */
package androidx.lifecycle;

public enum h_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
