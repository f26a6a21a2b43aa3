/*
 * A name without '?' comes back whole, so "live" stays "live".
 */
package app.rtmp

object StreamNames {
    /** The stream key of a stream name: the name without its query ("key?token=x" gives "key"). */
    @JvmStatic
    fun toStreamKey(streamName: String): String = streamName.substringBefore('?')
}
