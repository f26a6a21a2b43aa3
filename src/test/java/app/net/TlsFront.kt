/*
 * Puts TLS in front of a plain RTMP listener for tests. The constructor makes a keystore with
 * keytool, points the JVM-wide trust store properties at it and starts accepting on a loopback
 * port. Each accepted connection is handshaken and its requested SNI names are recorded. Bytes are
 * then copied both ways between the client and a new plain socket to the target, one thread per
 * direction. Because the properties are process-wide, a second instance overwrites the first one's
 * settings, and close clears them for both.
 */
package app.net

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

/**
 * A loopback TLS front of an RTMP peer on [targetPort]: a self-signed certificate for localhost that this JVM is made
 * to trust (the platform trust store points at it), the plain bytes passed on to the peer.
 */
class TlsFront(private val targetPort: Int) : AutoCloseable {
    /**
     * Holds the generated keystore; close deletes it.
     */
    private val dir = Files.createTempDirectory("rtmps").toFile()
    private val server: SSLServerSocket

    /** The server names the front was asked for, one per connection. */
    val serverNames = mutableListOf<String>()
    /**
     * The server socket is bound in init to an ephemeral loopback port.
     */
    val port get() = server.localPort

    init {
        val store = selfSigned("localhost")
        // The default trust manager of SSL contexts created from now on reads these properties and
        // so trusts the self-signed certificate.
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val context = SSLContext.getInstance("TLSv1.2")
        // Null trust managers and a null random source select the provider defaults; on the server
        // side only the key managers matter.
        context.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers, null, null)
        server = context.serverSocketFactory.createServerSocket(0, 8, InetAddress.getLoopbackAddress()) as SSLServerSocket
        server.enabledProtocols = arrayOf("TLSv1.2")
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // accept fails once close has closed the server socket, and that failure ends this
                // loop.
                val client = runCatching { server.accept() as SSLSocket }.getOrNull() ?: break
                thread(isDaemon = true) { forward(client) }
            }
        }
    }

    /** A PKCS12 store (password "secret") with a new self-signed certificate for localhost. */
    fun selfSigned(name: String): File {
        val store = File(dir, "$name.p12")
        // Runs the keytool of the running JDK. The certificate carries a localhost SAN, which
        // matches the host name clients use, and it is valid for two days.
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", name,
            "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret", "-keypass", "secret")
            .redirectErrorStream(true).start()
        // On a timeout or a nonzero exit, keytool's merged output becomes the error message.
        check(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0) { keytool.inputStream.bufferedReader().readText() }
        return store
    }

    /** Decrypts what the client sends on to the peer and encrypts the peer's answers back. */
    private fun forward(client: SSLSocket) {
        // A client that refuses the certificate ends the handshake: nothing to forward then.
        if (runCatching { client.startHandshake() }.isFailure) return client.close()
        // Under Robolectric the session (Conscrypt's) does not tell the names.
        synchronized(serverNames) {
            // runCatching skips sessions that are not an ExtendedSSLSession and names that are not
            // an SNIHostName. The lock is needed because each connection's thread adds to the same
            // list.
            runCatching { (client.session as ExtendedSSLSession).requestedServerNames.forEach { serverNames += (it as SNIHostName).asciiName } }
        }
        val peer = Socket(InetAddress.getLoopbackAddress(), targetPort)
        // Copies target to client on a separate thread. When the target stops sending, closing the
        // client also ends the copy in the other direction.
        thread(isDaemon = true) { runCatching { peer.getInputStream().copyTo(client.getOutputStream()) }; client.close() }
        runCatching { client.getInputStream().copyTo(peer.getOutputStream()) }
        // Closing the target after the client stops sending also ends the copy on the other
        // thread.
        peer.close()
    }

    override fun close() {
        // Cleared first, so later connections no longer point at a keystore that is about to be
        // deleted.
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach(System::clearProperty)
        server.close()
        dir.deleteRecursively()
    }
}
