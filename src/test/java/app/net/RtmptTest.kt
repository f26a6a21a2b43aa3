/*
 * Runs the RTMPT client against RtmptPeer, which relays to one nginx instance shared by the whole
 * class. Each test gets a fresh peer, closed after it. Each test inspects the peer's recorded
 * requests in arrival order: path, content type and user agent. waitFor polls that list, because
 * the client sends its requests on its own schedule.
 */
package app.net

import app.amf.AmfConnection
import app.rtmp2.NginxRtmp
import app.time.ValueTimeMark
import app.util.openClientSession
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

/** rtmpt:// through a loopback HTTP peer (RtmptPeer) that tunnels to the nginx RTMP peer. */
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

    /**
     * Field initialisers run per test instance after the class-level start, so nginx.port is
     * already set here.
     */
    private val peer = RtmptPeer(nginx.port)
    private val requests = peer.requests
    private val base = peer.base

    @After
    fun stopPeer() = peer.close()

    /**
     * Polls every 20 ms for up to 10 s until some recorded path matches, then fails with the paths
     * seen so far.
     */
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
                // A nonzero idle sequence number shows the client has polled again after its first
                // idle, so the session is live before it is closed.
                waitFor(Regex("/idle/sess42/[1-9]\\d*"))
                connection.close()
                waitFor(Regex("/close/sess42/\\d+"))
            }
        }
        // The first three requests must be the ident probe (answered 404), the open, and then idle
        // with sequence 0.
        assertEquals(listOf("/fcs/ident2", "/open/1", "/idle/sess42/0"), requests.take(3).map { it[0] })
        assertTrue(requests.any { it[0]!!.matches(Regex("/send/sess42/\\d+")) })
        requests.forEach { assertEquals(listOf("application/x-fcs", "Shockwave Flash"), it.drop(1)) }
    }

    /** A refused send ends the tunnel: the RTMP reader gets the failure instead of waiting. */
    @Test
    fun refusedSendFailsTheReader() {
        peer.refuseSends = true
        val failure = runCatching {
            runBlocking {
                withTimeout(10_000) {
                    // Opens the tunnel session directly on the HTTP base, with no AMF connect. The
                    // one written byte forces a send, which the peer refuses with 503.
                    val session = openClientSession(URLBuilder("http://$base"), ValueTimeMark(0))
                    session.output.writeFully(byteArrayOf(3))
                    session.output.flush()
                    session.input.readFully(ByteArray(1))
                }
            }
        }.exceptionOrNull()
        // The 503 may arrive wrapped in other exceptions, so the whole cause chain is searched for
        // the message.
        assertTrue(generateSequence(failure) { it.cause }.any { "Expected 200, got 503" in it.message.orEmpty() })
    }
}
