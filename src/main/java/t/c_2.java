/*
 * The single "no value" result that Cancellable.cancel() returns.
 */
package t;

public final class c_2 {
    public static final c_2 c = new c_2();

    private c_2() {
    }
}
