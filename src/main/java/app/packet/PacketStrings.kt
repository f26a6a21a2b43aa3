/*
 * Holds one static helper that appends an int's decimal text.
 */
package app.packet

object PacketStrings {
    /** The text followed by the number. */
    @JvmStatic
    fun concatInt(text: String, value: Int): String = text + value
}
