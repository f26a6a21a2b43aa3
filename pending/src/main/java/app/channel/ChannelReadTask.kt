package app.channel

import io.ktor.utils.io.t_2

class ChannelReadTask(
    private val channel: t_2
) {
    /**
     * Suspends while e runs and returns its result untyped, as Any.
     */
    suspend fun read(): Any {
        return channel.e(
            1
        )
    }
}
