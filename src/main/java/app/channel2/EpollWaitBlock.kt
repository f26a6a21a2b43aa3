package app.channel2

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/** A socket session (ktor-network's): its connection's channels, which ChannelProvider wraps in byte counters. */
class EpollWaitBlock(@JvmField val state: ConnectionState)

/** A socket's two channels (ktor-network's Connection, with fields Java reads). */
class ConnectionState(@JvmField val input: ByteReadChannel, @JvmField val output: ByteWriteChannel)
