package buffer

import kotlinx.io.RawSink
import kotlinx.io.buffered

/** Writes the FLV file's bytes (big-endian) to [sink] through a buffer: wb a byte, wi a 32-bit int. */
class Amf0Writer(sink: RawSink) {
    private val out = sink.buffered()

    fun wb(value: Byte) = out.writeByte(value)

    fun wi(value: Int) = out.writeInt(value)

    fun flush() = out.flush()
}
