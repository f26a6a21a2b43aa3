/*
 * A suspend function object given one reply body channel. It reads the channel to its end,
 * forwards the bytes and returns their count, boxed as Any.
 */
package app.util

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray

/**
 * Takes the RTMP bytes of an RTMPT reply (what follows its interval byte) and hands them to
 * [session]'s input; with no session (the idle request that opens the tunnel) they are dropped.
 * Returns how many bytes there were.
 */
class IdleResponseHandler(kind: Int, @JvmField val session: ClientSession?) : suspend (ByteReadChannel) -> Any? {
    override suspend fun invoke(channel: ByteReadChannel): Any? {
        // Suspends until the server ends the body.
        val bytes = channel.readRemaining().readByteArray()
        session?.deliver(bytes)
        return bytes.size
    }
}
