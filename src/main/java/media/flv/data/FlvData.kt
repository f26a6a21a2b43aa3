/*
 * Lets a tag body report its size for a given AMF version, write itself to a sink, or become a raw
 * source for chunking.
 */
package media.flv.data

import kotlinx.io.RawSource
import kotlinx.io.Sink
import spec.AmfVersion

/** The body of an FLV tag (audio, video or script data). Its source can be read only once. */
interface FlvData {
    fun getSize(amfVersion: AmfVersion): Int

    fun writeTo(output: Sink)

    fun toChunk(amfVersion: AmfVersion): RawSource
}
