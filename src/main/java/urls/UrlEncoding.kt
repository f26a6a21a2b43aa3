/*
 * Byte sets left unescaped, plus the %XX form of any other byte.
 */
package urls

/** URL percent-encoding (RFC 3986): unreserved bytes stay, the rest become %XX. */
object UrlEncoding {
    val alphabet: Set<Byte> = (('a'..'z') + ('A'..'Z') + ('0'..'9')).map { it.code.toByte() }.toSet()
    val safeSymbols: Set<Byte> = "-._~".map { it.code.toByte() }.toSet()

    /**
     * Masking with 0xFF reads the byte as unsigned: byte -1 becomes 255 and is written %FF.
     */
    fun percentEncode(byte: Byte): String = "%%%02X".format(byte.toInt() and 0xFF)
}
