/*
 * A single callback taking a tag and a message; InvalidValue passes the tag "InvalidValue".
 */
package app.window;

/**
 * Where a failed window-value check is reported when the verification mode is LOG.
 */
public interface ErrorLogger {
    void debug(String tag, String message);
}
