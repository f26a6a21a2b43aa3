/*
 * Chains raw sources: reads drain the current part until it reports end (-1), then move on to the
 * next; close closes every part.
 */
package app.stream

import kotlinx.io.Buffer
import kotlinx.io.RawSource

/** The sources read one after another. */
class CompositeSource(private val parts: List<RawSource>) : RawSource {
    private var index = 0

    override fun readAtMostTo(sink: Buffer, byteCount: Long): Long {
        while (index < parts.size) {
            val read = parts[index].readAtMostTo(sink, byteCount)
            // A read of 0 bytes returns 0 without advancing.
            if (read >= 0) return read
            index++
        }
        return -1
    }

    override fun close() = parts.forEach { it.close() }
}
