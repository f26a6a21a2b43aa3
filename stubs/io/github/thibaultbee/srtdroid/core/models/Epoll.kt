// Stand-in for the srtdroid library's epoll (its JNI part can't load here): libsrt's srt_epoll_*,
// through JNA.
package io.github.thibaultbee.srtdroid.core.models

import com.sun.jna.Memory
import com.sun.jna.ptr.IntByReference
import io.github.thibaultbee.srtdroid.core.LibSrt
import io.github.thibaultbee.srtdroid.core.enums.EpollOpt
import io.github.thibaultbee.srtdroid.core.enums.ErrorType
import java.net.SocketException

class EpollEvent(val socket: SrtSocket, val events: List<EpollOpt>)

class Epoll {
    private val lib = LibSrt.lib
    private val eid = lib.srt_epoll_create().also { if (it < 0) throw SocketException(SrtError.lastErrorMessage) }
    private val sockets = HashMap<Int, SrtSocket>()

    /** Watches [socket] for [events] (all of IN, OUT and ERR when null). */
    fun addUSock(socket: SrtSocket, events: List<EpollOpt>?) {
        val mask = events?.let { IntByReference(it.fold(0) { m, e -> m or e.flag }) }
        if (lib.srt_epoll_add_usock(eid, socket.id, mask) < 0) throw SocketException(SrtError.lastErrorMessage)
        sockets[socket.id] = socket
    }

    /** The ready sockets, waiting at most [timeoutMs]; empty on timeout. */
    fun uWait(timeoutMs: Long): List<EpollEvent> {
        val size = maxOf(sockets.size, 1)
        val events = Memory(8L * size)
        val count = lib.srt_epoll_uwait(eid, events, size, timeoutMs)
        if (count < 0) {
            if (SrtError.lastError == ErrorType.ETIMEOUT) return emptyList()
            throw SocketException(SrtError.lastErrorMessage)
        }
        return (0 until count).mapNotNull { i ->
            val flags = events.getInt(8L * i + 4)
            sockets[events.getInt(8L * i)]?.let { s -> EpollEvent(s, EpollOpt.entries.filter { flags and it.flag != 0 }) }
        }
    }

    fun clearUSock() {
        lib.srt_epoll_clear_usocks(eid)
        sockets.clear()
    }

    fun release() {
        lib.srt_epoll_release(eid)
    }
}
