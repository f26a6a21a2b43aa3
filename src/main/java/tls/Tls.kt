package tls

import io.ktor.network.sockets.Socket
import io.ktor.network.tls.TLSConfig
import kotlinx.coroutines.CoroutineScope

/** A client handshake: its settings and client random. */
class ClientHandshake(val settings: TLSConfig, val clientRandom: ByteArray)

/** A TLS connection over its socket; its coroutines (the closer) run in the socket's scope. */
class TlsConnection(val socket: Socket) : CoroutineScope by socket
