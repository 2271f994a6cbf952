/*
 * Thrown when a start-up component can't be found or built; it wraps the cause.
 */
package app.startup;

public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
