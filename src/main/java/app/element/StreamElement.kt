/*
 * Every member suspends, so implementations may wait on I/O without blocking the caller's thread.
 */
package app.element

import app.media3.MediaDescriptor
import app.packet.Packet

/** An output element that opens a descriptor, takes packets and is flushed and closed (app.sink.Sink). */
interface StreamElement {
    suspend fun open(descriptor: MediaDescriptor)

    /** Writes [buffer]; returns the number of bytes written. */
    suspend fun write(buffer: Packet): Int

    suspend fun flush()

    suspend fun close()
}
