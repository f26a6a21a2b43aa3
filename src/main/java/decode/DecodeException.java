/*
 * A MalformedInputException that carries its own message, which getMessage returns instead of the
 * superclass text.
 */
package decode;

import java.nio.charset.MalformedInputException;

import kotlin.jvm.internal.Intrinsics;

public final class DecodeException extends MalformedInputException {
    public final String message;

    public DecodeException(String message) {
        // MalformedInputException needs an input length; zero is passed here.
        super(0);
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
