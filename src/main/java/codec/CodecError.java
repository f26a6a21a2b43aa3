package codec;

/** An encoder failure handed to an encoder listener. */
public final class CodecError {
    public final Throwable cause;

    public CodecError(Throwable cause) {
        this.cause = cause;
    }
}
