package app.sink;

import app.extension.SinkExtension;

/**
 * Joins Sink and SinkExtension; it declares no members of its own.
 */
public interface ExtendedSink extends Sink, SinkExtension {
}
