/*
 * As a fun interface, it lets callers pass a lambda as the log sink.
 */
package H2

/** The native library loader's log: a format string and its arguments (rtmp.RtmpSession.findNativeLibrary). */
fun interface NativeLog {
    fun log(format: String, vararg args: Any?)
}
