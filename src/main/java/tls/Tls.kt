package tls

import io.ktor.network.sockets.Socket
import io.ktor.network.tls.TLSConfig

/** A client handshake: its settings and client random. */
class ClientHandshake(val settings: TLSConfig, val clientRandom: ByteArray)

/** A TLS connection over its socket. */
class TlsConnection(val socket: Socket)
