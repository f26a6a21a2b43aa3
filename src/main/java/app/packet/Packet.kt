package app.packet

import java.nio.ByteBuffer

/** Muxed bytes that a sink (app.sink.Sink) writes out as they are. */
open class Packet(@JvmField val byteBuffer: ByteBuffer)
