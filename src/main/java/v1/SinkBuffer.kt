package v1

/** What app.sink.OutputStreamSink writes: the sink's packet. */
typealias SinkBuffer = app.packet.Packet
