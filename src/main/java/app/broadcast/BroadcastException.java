/*
 * Checked exception that keeps a message and a separate details string; getMessage returns the
 * stored message field, which is the same text passed to the superclass.
 */
package app.broadcast;

public final class BroadcastException extends Exception {
    public final String message;
    public final String details;
    public BroadcastException(final String message, final String details, final Throwable cause) {
        super(message, cause);
        this.message = message;
        this.details = details;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
