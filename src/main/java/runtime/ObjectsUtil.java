/*
 * Null-safe comparison and parameter checks used by the back-handling and result classes.
 */
package runtime;

public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Throws NullPointerException naming the parameter, for example "Parameter specified as
     * non-null is null: dest".
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
