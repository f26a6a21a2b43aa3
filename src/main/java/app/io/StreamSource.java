package app.io;

/** The source part of a connection key; compared by identity. */
public final class StreamSource {
}
