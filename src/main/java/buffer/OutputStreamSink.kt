package buffer

import kotlinx.io.RawSink
import kotlinx.io.asSink
import java.io.OutputStream

/** A kotlinx-io sink over an OutputStream (a file or a content URI the FLV file endpoint writes). */
class OutputStreamSink(stream: OutputStream) : RawSink by stream.asSink()
