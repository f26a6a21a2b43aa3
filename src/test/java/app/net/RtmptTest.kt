package app.net

import app.time.ValueTimeMark
import app.util.ClientSession
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.URLBuilder
import io.ktor.utils.io.readFully
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import util.AppHeaders
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** RTMPT's send, idle and close requests with a loopback HTTP peer that answers each send with the bytes reversed. */
class RtmptTest {
    /** Path, Content-Type and User-Agent of every request the peer got. */
    private val requests = CopyOnWriteArrayList<List<String?>>()

    /** When set, the peer answers every send with 503. */
    @Volatile
    private var refuseSends = false
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += listOf(path, exchange.requestHeaders.getFirst("Content-Type"), exchange.requestHeaders.getFirst("User-Agent"))
            val body = exchange.requestBody.readBytes()
            // The interval byte first, then the server's RTMP data.
            val reply = byteArrayOf(1) + if (path.startsWith("/send/")) body.reversedArray() else byteArrayOf()
            exchange.sendResponseHeaders(if (refuseSends && path.startsWith("/send/")) 503 else 200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun open(): ClientSession {
        val client = HttpClient(CIO) { install(DefaultRequest) { AppHeaders.DEFAULT_HEADERS.forEach { (k, v) -> headers.append(k, v) } } }
        return ClientSession(URLBuilder("http://127.0.0.1:${server.address.port}/live/key"), ValueTimeMark(0), client, "sess42")
    }

    @Test
    fun tunnelsBytesBothWaysAndPollsWhenIdle() {
        val session = open()
        runBlocking {
            withTimeout(10_000) {
                session.output.writeFully("hello".toByteArray())
                session.output.flush()
                val echoed = ByteArray(5)
                session.input.readFully(echoed)
                assertEquals("olleh", String(echoed))
                while (requests.none { it[0]!!.startsWith("/idle/sess42/") }) Thread.sleep(20)
                session.close()
                while (requests.none { it[0]!!.startsWith("/close/sess42/") }) Thread.sleep(20)
            }
        }
        assertTrue(requests.any { it[0]!!.matches(Regex("/send/sess42/\\d+")) })
        requests.forEach { assertEquals(listOf("application/x-fcs", "Shockwave Flash"), it.drop(1)) }
    }

    /** A refused send ends the tunnel: the RTMP reader gets the failure instead of waiting. */
    @Test
    fun refusedSendFailsTheReader() {
        refuseSends = true
        val session = open()
        val failure = runCatching {
            runBlocking {
                withTimeout(10_000) {
                    session.output.writeFully(byteArrayOf(3))
                    session.output.flush()
                    session.input.readFully(ByteArray(1))
                }
            }
        }.exceptionOrNull()
        assertTrue(generateSequence(failure) { it.cause }.any { "Expected 200, got 503" in it.message.orEmpty() })
    }
}
