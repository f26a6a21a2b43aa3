/*
 * Stands in for an RTMPT server in tests by relaying HTTP request bodies to a real RTMP listener
 * over one TCP socket, and returning whatever that listener wrote since the previous request. The
 * HTTP handler runs per request. A daemon thread, started by the open request, drains the RTMP
 * socket into a shared buffer; both sides touch that buffer only under its lock, and each reply
 * empties it. Open must come before any send or close, since those use the socket that open
 * created.
 */
package app.net

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A loopback HTTP peer that tunnels RTMPT to an RTMP peer on [rtmpPort]: fcs/ident2 answers 404, open/1 opens session
 * "sess42" (a TCP connection to the RTMP peer), send/ passes its body on, and every reply carries the interval byte and
 * what the RTMP peer sent meanwhile.
 */
class RtmptPeer(private val rtmpPort: Int) : AutoCloseable {
    /** Path, Content-Type and User-Agent of every request the peer got. */
    val requests = CopyOnWriteArrayList<List<String?>>()

    /** When set, the peer answers every send with 503. */
    @Volatile
    var refuseSends = false
    /**
     * Set by the open request; every later send and close request uses this one socket.
     */
    private var rtmp: Socket? = null
    private val fromRtmp = ByteArrayOutputStream()

    /**
     * Port 0 lets the system pick a free loopback port, which base reads back.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += listOf(path, exchange.requestHeaders.getFirst("Content-Type"), exchange.requestHeaders.getFirst("User-Agent"))
            val body = exchange.requestBody.readBytes()
            val (status, reply) = when {
                path == "/fcs/ident2" -> 404 to byteArrayOf()
                path == "/open/1" -> {
                    rtmp = Socket(InetAddress.getLoopbackAddress(), rtmpPort).also { socket ->
                        thread(isDaemon = true) {
                            val buffer = ByteArray(4096)
                            while (true) {
                                // A read failure, such as after a close request has closed the
                                // socket, counts as end of stream and stops the thread.
                                val n = runCatching { socket.getInputStream().read(buffer) }.getOrDefault(-1)
                                if (n < 0) break
                                synchronized(fromRtmp) { fromRtmp.write(buffer, 0, n) }
                            }
                        }
                    }
                    200 to "sess42\n".toByteArray()
                }
                // This case is tested after the open case, so refusing sends still lets a session
                // start.
                refuseSends && path.startsWith("/send/") -> 503 to byteArrayOf()
                else -> {
                    if (path.startsWith("/send/")) rtmp!!.getOutputStream().write(body)
                    if (path.startsWith("/close/")) rtmp!!.close()
                    // The leading byte 1 is the interval byte, and the accumulated RTMP bytes
                    // follow it. The buffer is read and reset in the same lock, so no byte is sent
                    // twice or dropped between the reader thread and this reply.
                    200 to byteArrayOf(1) + synchronized(fromRtmp) { fromRtmp.toByteArray().also { fromRtmp.reset() } }
                }
            }
            // A length of -1 tells HttpServer there is no body, as for the 404 and 503 replies;
            // any other reply is sent with its fixed length.
            exchange.sendResponseHeaders(status, if (reply.isEmpty()) -1 else reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    /** host:port of the HTTP peer. */
    val base = "127.0.0.1:${server.address.port}"

    override fun close() {
        server.stop(0)
        rtmp?.close()
    }
}
