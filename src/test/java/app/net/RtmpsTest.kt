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
import java.io.File
import java.net.InetAddress
import java.net.Socket
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.ExtendedSSLSession
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

/** rtmps:// through a loopback TLS front (a self-signed certificate the test trusts) of the nginx RTMP peer. */
class RtmpsTest {
    companion object {
        private lateinit var nginx: NginxRtmp
        private lateinit var front: SSLServerSocket
        private val dir = Files.createTempDirectory("rtmps").toFile()

        /** The server names the TLS front was asked for, one per connection. */
        private val serverNames = mutableListOf<String>()

        @BeforeClass
        @JvmStatic
        fun start() {
            nginx = NginxRtmp()
            val store = selfSigned("localhost")
            // The client trusts the platform's trust store: point it at the test's certificate.
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "secret")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
            val context = SSLContext.getInstance("TLSv1.2")
            context.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers, null, null)
            front = context.serverSocketFactory.createServerSocket(0, 8, InetAddress.getLoopbackAddress()) as SSLServerSocket
            front.enabledProtocols = arrayOf("TLSv1.2")
            thread(isDaemon = true) {
                while (!front.isClosed) {
                    val client = runCatching { front.accept() as SSLSocket }.getOrNull() ?: break
                    thread(isDaemon = true) { forward(client) }
                }
            }
        }

        /** A PKCS12 store (password "secret") with a new self-signed certificate for localhost. */
        private fun selfSigned(name: String): File {
            val store = File(dir, "$name.p12")
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", name,
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start()
            check(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0) { keytool.inputStream.bufferedReader().readText() }
            return store
        }

        /** Decrypts what the client sends on to nginx and encrypts nginx's answers back. */
        private fun forward(client: SSLSocket) {
            // A client that refuses the certificate ends the handshake: nothing to forward then.
            if (runCatching { client.startHandshake() }.isFailure) return client.close()
            synchronized(serverNames) {
                (client.session as ExtendedSSLSession).requestedServerNames.forEach { serverNames += (it as SNIHostName).asciiName }
            }
            val peer = Socket(InetAddress.getLoopbackAddress(), nginx.port)
            thread(isDaemon = true) { runCatching { peer.getInputStream().copyTo(client.getOutputStream()) }; client.close() }
            runCatching { client.getInputStream().copyTo(peer.getOutputStream()) }
            peer.close()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach(System::clearProperty)
            front.close()
            nginx.close()
            dir.deleteRecursively()
        }
    }

    @Test
    fun publishesOverTlsWithTheServerNameSet() {
        val url = "rtmps://localhost:${front.localPort}/live/secure"
        val connection = runBlocking { AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) {} }
        connection.close()
        assertEquals("localhost", synchronized(serverNames) { serverNames.last() })
    }

    @Test
    fun refusesACertificateItDoesNotTrust() {
        val trusted = System.getProperty("javax.net.ssl.trustStore")
        System.setProperty("javax.net.ssl.trustStore", selfSigned("other").path)
        try {
            val url = "rtmps://localhost:${front.localPort}/live/untrusted"
            assertThrows(Exception::class.java) { runBlocking { AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) {} }.close() }
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted)
        }
    }
}
