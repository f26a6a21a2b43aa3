/*
 * Writes media bytes to an OutputStream that a subclass opens from a MediaDescriptor through
 * readFrom. open stores the stream, write and flush use it, and close flushes, closes and forgets
 * it, so open must come before start or write. Every stream access runs under one Mutex, and all
 * but start also run on the given dispatcher. The StateFlow returned by getConfig holds true from
 * open until close.
 */
package app.sink

import app.media3.MediaDescriptor
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import v1.SinkBuffer

abstract class OutputStreamSink(
        private val coroutineDispatcher: CoroutineDispatcher,
) : AbstractSink() {

    /**
     * Null before open and after close; start, write and open judge whether the sink is open from
     * this field alone.
     */
    private var stream: OutputStream? = null
    private val mutex = Mutex()
    private val closedState = MutableStateFlow(false)
    private val closedStateFlow = closedState.asStateFlow()

    override fun configure(configuration: SinkConfiguration) {
        // no-op
    }

    override fun getConfig(): StateFlow<Boolean> = closedStateFlow

    override suspend fun start() {
        return mutex.withLock {
            // make sure we already opened it
            require(stream != null) {
                "Open the sink before starting the stream"
            }
        }
    }

    override suspend fun close() {
        return withContext(coroutineDispatcher) {
            mutex.withLock {
                try {
                    // A flush failure is swallowed so the close below still runs.
                    stream?.flush()
                } catch (ignored: Throwable) {
                }
                try {
                    stream?.close()
                } finally {
                    // Runs even if close throws, so the sink can be opened again and observers see
                    // false.
                    stream = null
                    closedState.emit(false)
                }
            }
        }
    }

    override suspend fun flush() {
        return withContext(coroutineDispatcher) {
            mutex.withLock {
                stream?.flush()
            }
        }
    }

    override suspend fun write(buffer: SinkBuffer): Int {
        return withContext(coroutineDispatcher) {
            mutex.withLock {
                // make sure we already opened it
                val out: OutputStream = requireNotNull(stream) { "Open the sink before writing" }

                writeBuffer(out, buffer.byteBuffer)
            }
        }
    }

    override suspend fun open(descriptor: MediaDescriptor) {
        withContext(coroutineDispatcher) {
            mutex.withLock {
                // make sure we have not already opened it
                check(stream == null) { "Sink is already opened" }
                // readFrom must yield an OutputStream; any other type makes this cast throw before
                // the state flow is set.
                stream = readFrom(descriptor) as OutputStream
                closedState.emit(true)
            }
        }
    }

    abstract fun readFrom(descriptor: MediaDescriptor): Any

    open fun writeBuffer(outputStream: OutputStream, buffer: ByteBuffer): Int {
        val count = buffer.remaining()

        val bytes: ByteArray
        val offset: Int
        // Heap buffers are read through their backing array. Example: a 10-byte array with
        // arrayOffset 0, position 2 and limit 10 gives offset 2, so bytes 2 to 9 are copied. Only
        // a buffer whose remaining bytes span the whole array is written from the array itself.
        if (buffer.hasArray() && !buffer.isDirect) {
            val position = buffer.position()
            offset = buffer.arrayOffset() + position
            val b = buffer.array()
            // do we need to copy?
            if (offset != 0 || b.size != buffer.remaining()) {
                // copy the remaining
                bytes = b.copyOfRange(offset, buffer.remaining() + offset)
            } else {
                bytes = b
            }
            // The array is read without moving the buffer, so its position is moved as get does.
            buffer.position(position + count)
        } else {
            // Direct and read-only buffers are copied by get, which also advances the position by
            // count.
            bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
        }

        outputStream.write(bytes)

        // Returns the remaining count taken before the buffer was consumed, not a figure reported
        // by the stream.
        return count
    }

    companion object {
        /** start in the static form that SinkContinuation re-enters. */
        @JvmStatic
        suspend fun start(sink: OutputStreamSink) = sink.start()
    }
}
