package app.extension

/** Marks a sink that carries extensions of its own (app.sink.ExtendedSink); it declares no members. */
interface SinkExtension
