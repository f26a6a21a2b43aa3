/*
 * Suspends until the wrapped channel has at least one readable byte.
 */
package app.channel

import io.ktor.utils.io.ByteReadChannel

class ChannelReadTask(
    private val channel: ByteReadChannel
) {
    suspend fun read(): Any {
        return channel.awaitContent(
            1
        )
    }
}
