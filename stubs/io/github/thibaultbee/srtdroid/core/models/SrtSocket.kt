// Stand-in for the srtdroid library's socket (its JNI part can't load here): a libsrt socket
// through JNA, with the members the app calls.
package io.github.thibaultbee.srtdroid.core.models

import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import io.github.thibaultbee.srtdroid.core.LibSrt
import io.github.thibaultbee.srtdroid.core.enums.ErrorType
import io.github.thibaultbee.srtdroid.core.enums.OptType
import io.github.thibaultbee.srtdroid.core.enums.SockOpt
import io.github.thibaultbee.srtdroid.core.enums.SockStatus
import java.io.IOException
import java.net.ConnectException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.SocketException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SrtSocket {
    private val lib = LibSrt.lib
    internal val id: Int = lib.srt_create_socket().also { if (it < 0) throw SocketException(SrtError.lastErrorMessage) }
    private var address: InetSocketAddress? = null

    /** Called when the connection attempt fails after a non-blocking connect. */
    interface ClientListener {
        fun onConnectionLost(socket: SrtSocket, error: ErrorType, peerAddress: InetSocketAddress, token: Int)
    }

    private val connectCallback = object : LibSrt.ConnectCallback {
        override fun invoke(opaque: Pointer?, socket: Int, errorCode: Int, peerAddress: Pointer?, token: Int) {
            if (errorCode != 0) {
                // libsrt's peerAddress is ignored: the listener gets the address last passed to
                // connect, or the wildcard address with port 0 if connect was never called.
                clientListener?.onConnectionLost(this@SrtSocket, ErrorType.of(errorCode), address ?: InetSocketAddress(0), token)
            }
        }
    }

    var clientListener: ClientListener? = null
        set(value) {
            field = value
            lib.srt_connect_callback(id, connectCallback, null)
        }

    fun setSockFlag(opt: SockOpt, value: Any) {
        val bytes = when (opt.type) {
            OptType.BOOL, OptType.INT -> ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                .putInt(if (value is Boolean) (if (value) 1 else 0) else if (value is Enum<*>) value.ordinal else (value as Number).toInt()).array()
            OptType.LONG -> ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((value as Number).toLong()).array()
            OptType.STRING -> value.toString().toByteArray()
        }
        if (lib.srt_setsockflag(id, opt.code, bytes, bytes.size) < 0) {
            throw IOException("Failed to set $opt: " + SrtError.lastErrorMessage)
        }
    }

    fun getSockFlag(opt: SockOpt): Any {
        val bytes = ByteArray(512)
        val length = IntByReference(bytes.size)
        if (lib.srt_getsockflag(id, opt.code, bytes, length) < 0) {
            throw IOException("Failed to get $opt: " + SrtError.lastErrorMessage)
        }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())
        return when (opt.type) {
            OptType.BOOL -> if (length.value == 1) bytes[0] != 0.toByte() else buffer.getInt(0) != 0
            OptType.INT -> buffer.getInt(0)
            OptType.LONG -> buffer.getLong(0)
            OptType.STRING -> String(bytes, 0, length.value)
        }
    }

    fun connect(address: InetSocketAddress) {
        this.address = address
        val ip = address.address as? Inet4Address ?: throw ConnectException("Only IPv4 addresses are supported: $address")
        // struct sockaddr_in: family (host order), port (network order), address, padding.
        val name = ByteBuffer.allocate(16).order(ByteOrder.nativeOrder()).putShort(2).order(ByteOrder.BIG_ENDIAN)
            .putShort(address.port.toShort()).put(ip.address).array()
        if (lib.srt_connect(id, name, name.size) < 0) {
            throw ConnectException(SrtError.lastErrorMessage)
        }
    }

    /** Sends one message; returns the bytes sent. */
    fun send(buffer: ByteArray, offset: Int, length: Int): Int {
        val data = if (offset == 0) buffer else buffer.copyOfRange(offset, offset + length)
        val sent = lib.srt_sendmsg2(id, data, length, null)
        if (sent < 0) throw SocketException(SrtError.lastErrorMessage)
        return sent
    }

    val sockState: SockStatus
        get() = SockStatus.of(lib.srt_getsockstate(id))

    val isConnected: Boolean
        get() = sockState == SockStatus.CONNECTED

    fun bistats(clear: Boolean, instantaneous: Boolean): Stats {
        // SRT_TRACEBSTATS (496 bytes in libsrt 1.5): pktSndLoss at 152, mbpsBandwidth at 336, pktSndBuf at 364.
        val perf = Memory(1024)
        if (lib.srt_bistats(id, perf, if (clear) 1 else 0, if (instantaneous) 1 else 0) < 0) {
            throw IOException(SrtError.lastErrorMessage)
        }
        return Stats(perf.getInt(364), perf.getInt(152), perf.getDouble(336))
    }

    fun close() {
        lib.srt_close(id)
    }

    override fun equals(other: Any?) = other is SrtSocket && other.id == id

    override fun hashCode() = id
}
