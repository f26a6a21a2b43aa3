// Stand-in for the srtdroid library's SRT URL (its JNI part can't load here):
// srt://host:port?mode=&streamid=&passphrase=&pbkeylen=&latency=&connect_timeout=&payload_size=&maxbw=&transtype=
// parsed into the options it applies to a socket before and after connecting.
package io.github.thibaultbee.srtdroid.core.models

import io.github.thibaultbee.srtdroid.core.enums.SockOpt
import io.github.thibaultbee.srtdroid.core.enums.Transtype
import io.github.thibaultbee.srtdroid.core.interfaces.ConfigurableSrtSocket
import java.net.URI
import java.net.URLDecoder

class SrtUrl(
    val hostname: String,
    val port: Int,
    val mode: Mode? = null,
    private val streamId: String? = null,
    private val passphrase: String? = null,
    private val pbkeylen: Int? = null,
    private val latency: Int? = null,
    private val connectTimeoutMs: Int? = null,
    private val payloadSize: Int? = null,
    private val maxBandwidth: Long? = null,
    private val transtype: Transtype? = null,
) {
    enum class Mode { LISTENER, CALLER, RENDEZ_VOUS }

    /** The options libsrt takes only before connecting. */
    fun preApplyTo(socket: ConfigurableSrtSocket) {
        transtype?.let { socket.setSockFlag(SockOpt.TRANSTYPE, it) }
        streamId?.let { socket.setSockFlag(SockOpt.STREAMID, it) }
        passphrase?.let { socket.setSockFlag(SockOpt.PASSPHRASE, it) }
        pbkeylen?.let { socket.setSockFlag(SockOpt.PBKEYLEN, it) }
        latency?.let { socket.setSockFlag(SockOpt.LATENCY, it) }
        connectTimeoutMs?.let { socket.setSockFlag(SockOpt.CONNTIMEO, it) }
        payloadSize?.let { socket.setSockFlag(SockOpt.PAYLOADSIZE, it) }
    }

    /** The options that may change on a connected socket. */
    fun postApplyTo(socket: ConfigurableSrtSocket) {
        maxBandwidth?.let { socket.setSockFlag(SockOpt.MAXBW, it) }
    }
}

/** Parses an srt:// URL. */
fun SrtUrl(url: String): SrtUrl {
    val uri = URI(url)
    require(uri.scheme == "srt") { "Not an SRT URL: $url" }
    val host = uri.host ?: throw IllegalArgumentException("No host in $url")
    require(uri.port > 0) { "No port in $url" }
    val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split('=', limit = 2) + "")
        key.lowercase() to URLDecoder.decode(value, "UTF-8")
    }
    return SrtUrl(
        hostname = host,
        port = uri.port,
        mode = query["mode"]?.let { m -> SrtUrl.Mode.entries.first { it.name.replace("_", "") == m.uppercase() } },
        streamId = query["streamid"],
        passphrase = query["passphrase"],
        pbkeylen = query["pbkeylen"]?.toInt(),
        latency = query["latency"]?.toInt(),
        connectTimeoutMs = query["connect_timeout"]?.toInt(),
        payloadSize = query["payload_size"]?.toInt(),
        maxBandwidth = query["maxbw"]?.toLong(),
        transtype = query["transtype"]?.let { Transtype.valueOf(it.uppercase()) },
    )
}
