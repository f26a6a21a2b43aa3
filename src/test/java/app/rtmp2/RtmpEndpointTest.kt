package app.rtmp2

import app.amf.AmfConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class RtmpEndpointTest {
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

    private fun connect(url: String) = runBlocking { AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) {} }

    /** The text BroadcastEngine.toStreamError matches, lowercased as it does. */
    private fun failureText(url: String): String {
        try {
            connect(url).close()
        } catch (e: Exception) {
            return (e.message ?: "").lowercase()
        }
        fail("connecting to $url did not fail")
        throw AssertionError()
    }

    @Test
    fun closedPortIsRefused() {
        val port = ServerSocket(0).use { it.localPort }
        assertTrue(failureText("rtmp://127.0.0.1:$port/live/key").contains("connection refused"))
    }

    @Test
    fun secondPublisherOfAKeyIsRejected() {
        val first = connect(nginx.url("taken"))
        try {
            val text = failureText(nginx.url("taken"))
            assertTrue(text, text.contains("rejected"))
        } finally {
            first.close()
        }
    }
}
