// Stand-in for the srtdroid library (JNI over libsrt, not loadable here): its native calls, made
// through JNA on Debian's libsrt 1.5 (libsrt1.5-openssl).
package io.github.thibaultbee.srtdroid.core

import com.sun.jna.Callback
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference

internal interface LibSrt : Library {
    fun srt_startup(): Int
    fun srt_create_socket(): Int
    fun srt_setsockflag(u: Int, opt: Int, optval: ByteArray, optlen: Int): Int
    fun srt_getsockflag(u: Int, opt: Int, optval: ByteArray, optlen: IntByReference): Int
    fun srt_connect(u: Int, name: ByteArray, namelen: Int): Int
    fun srt_getsockstate(u: Int): Int
    fun srt_sendmsg2(u: Int, buf: ByteArray, len: Int, mctrl: Pointer?): Int
    fun srt_close(u: Int): Int
    fun srt_bistats(u: Int, perf: Pointer, clear: Int, instantaneous: Int): Int
    fun srt_epoll_create(): Int
    fun srt_epoll_add_usock(eid: Int, u: Int, events: IntByReference?): Int
    fun srt_epoll_uwait(eid: Int, fdsSet: Pointer, fdsSize: Int, msTimeOut: Long): Int
    fun srt_epoll_clear_usocks(eid: Int): Int
    fun srt_epoll_release(eid: Int): Int
    fun srt_getlasterror(errnoLoc: Pointer?): Int
    fun srt_getlasterror_str(): String
    fun srt_strerror(code: Int, errnoval: Int): String
    fun srt_connect_callback(clr: Int, hook: ConnectCallback, opaque: Pointer?): Int

    /** srt_connect_callback_fn: called when a non-blocking connect ends (errorcode 0 = success). */
    interface ConnectCallback : Callback {
        fun invoke(opaque: Pointer?, socket: Int, errorCode: Int, peerAddress: Pointer?, token: Int)
    }

    companion object {
        /** libsrt.so comes with the -dev package; the runtime package has only the versioned name. */
        val lib: LibSrt by lazy {
            val lib = try {
                Native.load("srt", LibSrt::class.java)
            } catch (e: UnsatisfiedLinkError) {
                Native.load("libsrt.so.1.5", LibSrt::class.java)
            }
            lib.srt_startup()
            lib
        }
    }
}
