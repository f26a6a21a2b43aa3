package app.net

import app.amf.AmfConnection
import app.rtmp2.NginxRtmp
import app.time.ValueTimeMark
import app.util.openClientSession
import com.sun.net.httpserver.HttpServer
import io.ktor.http.URLBuilder
import io.ktor.utils.io.readFully
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * rtmpt:// through a loopback HTTP peer that tunnels to the nginx RTMP peer: fcs/ident2 answers 404, open/1 opens
 * session "sess42" (a TCP connection to nginx), send/ passes its body on, and every reply carries the interval byte
 * and what nginx sent meanwhile.
 */
class RtmptTest {
    companion object {
        private lateinit var nginx: NginxRtmp

        @BeforeClass
        @JvmStatic
        fun start() {
            nginx = NginxRtmp()
        }

        @AfterClass
        @JvmStatic
        fun stop() = nginx.close()
    }

    /** Path, Content-Type and User-Agent of every request the peer got. */
    private val requests = CopyOnWriteArrayList<List<String?>>()

    /** When set, the peer answers every send with 503. */
    @Volatile
    private var refuseSends = false
    private var rtmp: Socket? = null
    private val fromNginx = ByteArrayOutputStream()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += listOf(path, exchange.requestHeaders.getFirst("Content-Type"), exchange.requestHeaders.getFirst("User-Agent"))
            val body = exchange.requestBody.readBytes()
            val (status, reply) = when {
                path == "/fcs/ident2" -> 404 to byteArrayOf()
                path == "/open/1" -> {
                    rtmp = Socket(InetAddress.getLoopbackAddress(), nginx.port).also { socket ->
                        thread(isDaemon = true) {
                            val buffer = ByteArray(4096)
                            while (true) {
                                val n = runCatching { socket.getInputStream().read(buffer) }.getOrDefault(-1)
                                if (n < 0) break
                                synchronized(fromNginx) { fromNginx.write(buffer, 0, n) }
                            }
                        }
                    }
                    200 to "sess42\n".toByteArray()
                }
                refuseSends && path.startsWith("/send/") -> 503 to byteArrayOf()
                else -> {
                    if (path.startsWith("/send/")) rtmp!!.getOutputStream().write(body)
                    if (path.startsWith("/close/")) rtmp!!.close()
                    200 to byteArrayOf(1) + synchronized(fromNginx) { fromNginx.toByteArray().also { fromNginx.reset() } }
                }
            }
            exchange.sendResponseHeaders(status, if (reply.isEmpty()) -1 else reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    private val base = "127.0.0.1:${server.address.port}"

    @After
    fun stopPeer() {
        server.stop(0)
        rtmp?.close()
    }

    private fun waitFor(path: Regex) {
        val deadline = System.currentTimeMillis() + 10_000
        while (requests.none { it[0]!!.matches(path) }) {
            check(System.currentTimeMillis() < deadline) { "no $path in ${requests.map { it[0] }}" }
            Thread.sleep(20)
        }
    }

    @Test
    fun publishesThroughTheTunnel() {
        runBlocking {
            withTimeout(20_000) {
                val connection = AmfConnection.connect("rtmpt://$base/live/tunnel", Dispatchers.IO + SupervisorJob()) {}
                waitFor(Regex("/idle/sess42/[1-9]\\d*"))
                connection.close()
                waitFor(Regex("/close/sess42/\\d+"))
            }
        }
        assertEquals(listOf("/fcs/ident2", "/open/1", "/idle/sess42/0"), requests.take(3).map { it[0] })
        assertTrue(requests.any { it[0]!!.matches(Regex("/send/sess42/\\d+")) })
        requests.forEach { assertEquals(listOf("application/x-fcs", "Shockwave Flash"), it.drop(1)) }
    }

    /** A refused send ends the tunnel: the RTMP reader gets the failure instead of waiting. */
    @Test
    fun refusedSendFailsTheReader() {
        refuseSends = true
        val failure = runCatching {
            runBlocking {
                withTimeout(10_000) {
                    val session = openClientSession(URLBuilder("http://$base"), ValueTimeMark(0))
                    session.output.writeFully(byteArrayOf(3))
                    session.output.flush()
                    session.input.readFully(ByteArray(1))
                }
            }
        }.exceptionOrNull()
        assertTrue(generateSequence(failure) { it.cause }.any { "Expected 200, got 503" in it.message.orEmpty() })
    }
}
