/*
 * Holds one shared AndroidLogger instance in a static field.
 */
package log;

public final class LoggerProvider implements Logger {
    public static final AndroidLogger logger = new AndroidLogger();
}
