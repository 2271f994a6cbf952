/*
 * Something that can be cancelled; cancel() returns t.c_2.c.
 */
package callback;

public interface Cancellable {
    Object cancel();
}
