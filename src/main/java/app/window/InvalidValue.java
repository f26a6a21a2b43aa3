/*
 * Stands in for a checked value once a check fails, so the failure surfaces only when the value is
 * read, in the form the mode picks.
 */
package app.window;

import app.camera3.CameraIoUtils;
import kotlin.jvm.functions.Function1;

/**
 * A value that failed a check: depending on the verification mode, reading it throws (STRICT),
 * reports the message and gives null (LOG), or just gives null (QUIET). Further checks keep it.
 */
public final class InvalidValue extends CameraIoUtils {
    public final Object value;
    public final String message;
    public final ErrorLogger logger;
    public final VerificationMode verificationMode;

    public InvalidValue(Object value, String message, ErrorLogger logger, VerificationMode verificationMode) {
        super(16);
        this.value = value;
        this.message = message;
        this.logger = logger;
        this.verificationMode = verificationMode;
    }

    @Override
    public Object get() {
        // For example, message "too small" and value 3 give "too small value: 3".
        String text = message + " value: " + value;
        switch (verificationMode) {
            case STRICT:
                throw new IllegalStateException(text);
            case LOG:
                // With no logger, LOG behaves like QUIET.
                if (logger != null) {
                    logger.debug("InvalidValue", text);
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public CameraIoUtils derive(String message, Function1 condition) {
        // The condition is never run, so the first failure's message is the one that is read.
        return this;
    }
}
