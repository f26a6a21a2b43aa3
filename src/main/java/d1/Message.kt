/*
 * Each RTMP status message is identified by one read-only string code.
 */
package d1

/** An RTMP status information object (an onStatus or _result info): its code, e.g. NetConnection.Connect.ReconnectRequest. */
interface Message {
    val code: String
}
