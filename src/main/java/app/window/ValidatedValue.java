/*
 * Holds a value that is still considered valid, along with the verification mode and error logger
 * to pass on. derive tests the value with a predicate. On success it returns the same instance, so
 * checks can be chained. On failure it returns an InvalidValue carrying the value, message, logger
 * and mode.
 */
package app.window;

import app.camera3.CameraIoUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ValidatedValue extends CameraIoUtils {
    public final ErrorLogger errorHandler;
    public final Object value;
    public final VerificationMode verificationMode;

    public ValidatedValue(Object value, VerificationMode verificationMode, ErrorLogger errorHandler) {
        super(16);
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(verificationMode, "verificationMode");
        this.value = value;
        this.verificationMode = verificationMode;
        this.errorHandler = errorHandler;
    }

    @Override // app.camera3.CameraIoUtils
    public final Object get() {
        return this.value;
    }

    @Override // app.camera3.CameraIoUtils
    public final CameraIoUtils derive(String message, Function1 condition) {
        Object value = this.value;
        return ((Boolean)condition.invoke(value)).booleanValue() ? this : new InvalidValue(value, message, this.errorHandler, this.verificationMode);
    }
}
