/*
 * Something that can be cancelled; cancel() returns kotlin.Unit.INSTANCE.
 */
package callback;

public interface Cancellable {
    Object cancel();
}
