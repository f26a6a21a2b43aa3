/*
 * The aliases give kotlinx-io types other names. readAvailable copies at most the ByteBuffer's
 * remaining room and advances that buffer's position.
 */
package bytes

import java.nio.ByteBuffer
import kotlinx.io.readAtMostTo

// kotlinx-io types under the names DispatchLambda uses.
typealias ByteSource = kotlinx.io.Source
typealias ByteSink = kotlinx.io.Sink
typealias MemoryBuffer = kotlinx.io.Buffer

object SourceReads {
    /** Reads what the source has into buffer (up to its remaining room); -1 at the end. */
    fun readAvailable(source: ByteSource, buffer: ByteBuffer): Int = source.readAtMostTo(buffer)
}
