/*
 * The one factory that callers check for presence before they build a reflection target.
 */
package runtime;

public final class ReflectionFactory {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private ReflectionFactory() {
    }
}
