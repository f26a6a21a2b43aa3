/*
 * A mutable global that defaults to RtmpSession(0); reassigning it redirects every later log.
 */
package Z0

import c4.Logger
import rtmp.RtmpSession

/** The RTMP library's shared logger. */
object RtmpLog {
    @JvmField
    var logger: Logger = RtmpSession(0)
}
