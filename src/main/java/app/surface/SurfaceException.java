/*
 * Unchecked exception that only forwards a message and a cause to RuntimeException.
 */
package app.surface;

public final class SurfaceException extends RuntimeException {
    public SurfaceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
