package codec;

/** An encoder failure handed to an encoder listener. */
public final class CodecError {
}
