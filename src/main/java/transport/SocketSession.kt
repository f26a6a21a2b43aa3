package transport

import app.time.ValueTimeMark
import io.ktor.http.URLBuilder
import io.ktor.network.sockets.Connection

/** A plain TCP RTMP socket (app/util/PlatformUtilsKt.kt createSocketConnection): its connection, target and start. */
class SocketSession(
    @JvmField val connection: Connection,
    @JvmField val urlBuilder: URLBuilder,
    @JvmField val startTime: ValueTimeMark,
)
