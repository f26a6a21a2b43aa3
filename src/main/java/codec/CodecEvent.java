package codec;

/** An encoder event handed to an encoder listener. */
public final class CodecEvent {
}
