package app.net;

/** The address part of a connection key; compared by identity. */
public final class ConnectionKey {
}
