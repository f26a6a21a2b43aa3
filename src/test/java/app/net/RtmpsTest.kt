/*
 * Publishes over rtmps through TlsFront, which is started once for the class in front of one
 * NginxRtmp peer and closed before it. The first test checks the server name the front received.
 * The second swaps the trust store so the front's certificate is unknown and the connection must
 * fail.
 */
package app.net

import app.amf.AmfConnection
import app.rtmp2.NginxRtmp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test

/** rtmps:// through a loopback TLS front (a self-signed certificate the test trusts) of the nginx RTMP peer. */
class RtmpsTest {
    companion object {
        private lateinit var nginx: NginxRtmp
        private lateinit var front: TlsFront

        @BeforeClass
        @JvmStatic
        fun start() {
            nginx = NginxRtmp()
            front = TlsFront(nginx.port)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            front.close()
            nginx.close()
        }
    }

    @Test
    fun publishesOverTlsWithTheServerNameSet() {
        val url = "rtmps://localhost:${front.port}/live/secure"
        val connection = runBlocking { AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) {} }
        connection.close()
        // The lock guards the read of the last recorded name; localhost must come from the URL's
        // host.
        assertEquals("localhost", synchronized(front.serverNames) { front.serverNames.last() })
    }

    @Test
    fun refusesACertificateItDoesNotTrust() {
        val trusted = System.getProperty("javax.net.ssl.trustStore")
        // The trust store now points at a certificate made for "other", so the front's certificate
        // is not trusted.
        System.setProperty("javax.net.ssl.trustStore", front.selfSigned("other").path)
        try {
            val url = "rtmps://localhost:${front.port}/live/untrusted"
            // close runs only if connect succeeds against expectation.
            assertThrows(Exception::class.java) { runBlocking { AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) {} }.close() }
        } finally {
            // The previous trust store is restored even when the assertion fails.
            System.setProperty("javax.net.ssl.trustStore", trusted)
        }
    }
}
