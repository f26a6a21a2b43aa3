/*
 * Converts between Kotlin values and AMF0 bytes. write dispatches on the value's runtime type and
 * recurses into maps and collections. read dispatches on the marker byte and recurses into objects
 * and arrays, so nested structures come back as LinkedHashMaps and Lists. Numbers always decode as
 * Double, whatever type was encoded.
 */
package app.amf

import app.encode.BooleanValue
import app.encode.DoubleValue
import kotlinx.io.Buffer
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readDouble

/**
 * AMF0 (Action Message Format 0) values as RTMP commands and FLV script data carry them:
 * numbers are doubles, maps are objects, lists strict arrays.
 */
object Amf0 {
    /**
     * Marker bytes that open each encoded value; 5 and 6 both decode to null.
     */
    private const val NUMBER = 0
    private const val BOOLEAN = 1
    private const val STRING = 2
    private const val OBJECT = 3
    private const val NULL = 5
    private const val UNDEFINED = 6
    private const val ECMA_ARRAY = 8
    private const val OBJECT_END = 9
    private const val STRICT_ARRAY = 10
    private const val DATE = 11
    private const val LONG_STRING = 12

    /** The values encoded one after another. */
    @JvmStatic
    fun encode(vararg values: Any?): Buffer = Buffer().also { out -> values.forEach { write(out, it) } }

    @JvmStatic
    fun write(out: Sink, value: Any?) {
        // Every Number type is written as a double and every enum by its name; an Array is
        // re-dispatched as a list.
        when (value) {
            null -> out.writeByte(NULL.toByte())
            is element.JsonElement -> value.writeTo(out)
            is Number -> DoubleValue(value.toDouble()).write(out)
            is Boolean -> BooleanValue(value).write(out)
            is Enum<*> -> write(out, value.name)
            is CharSequence -> {
                val bytes = value.toString().encodeToByteArray()
                // Lengths are counted in UTF-8 bytes, not characters. A 70000-byte string gets
                // marker 12 and a 32-bit length, while a 5-byte string gets marker 2 and a 16-bit
                // length.
                if (bytes.size > 0xFFFF) {
                    out.writeByte(LONG_STRING.toByte())
                    out.writeInt(bytes.size)
                } else {
                    out.writeByte(STRING.toByte())
                    // toShort keeps the low 16 bits, and the reader masks with 0xFFFF, so lengths
                    // from 32768 to 65535 round-trip.
                    out.writeShort(bytes.size.toShort())
                }
                out.write(bytes)
            }
            is Map<*, *> -> {
                out.writeByte(OBJECT.toByte())
                // Keys go through toString, so a null key is written as "null".
                for ((key, element) in value) {
                    writeKey(out, key.toString())
                    write(out, element)
                }
                // An empty key followed by the end marker closes the object, and readProperties
                // stops on exactly this pair.
                writeKey(out, "")
                out.writeByte(OBJECT_END.toByte())
            }
            is Array<*> -> write(out, value.asList())
            is Collection<*> -> {
                out.writeByte(STRICT_ARRAY.toByte())
                // A strict array carries a 32-bit element count, then each element in order.
                out.writeInt(value.size)
                value.forEach { write(out, it) }
            }
            else -> throw IllegalArgumentException("No AMF0 encoding for ${value.javaClass.name}")
        }
    }

    private fun writeKey(out: Sink, key: String) {
        val bytes = key.encodeToByteArray()
        out.writeShort(bytes.size.toShort())
        out.write(bytes)
    }

    /** Reads every value up to the end of [source]. */
    @JvmStatic
    fun decodeAll(source: Source): List<Any?> {
        val values = ArrayList<Any?>()
        // Reads values until the source runs dry; a value cut off part-way makes kotlinx.io's
        // reads throw.
        while (!source.exhausted()) {
            values.add(read(source))
        }
        return values
    }

    /** Reads one value: a Double, Boolean, String, null, a Map (object, ECMA array) or a List. */
    @JvmStatic
    fun read(source: Source): Any? {
        return when (val marker = source.readByte().toInt()) {
            NUMBER -> source.readDouble()
            BOOLEAN -> source.readByte().toInt() != 0
            // The 16-bit length is masked so it reads as unsigned, from 0 to 65535.
            STRING -> readString(source, source.readShort().toInt() and 0xFFFF)
            LONG_STRING -> readString(source, source.readInt())
            OBJECT -> readProperties(source)
            ECMA_ARRAY -> {
                // The ECMA array's count is read and dropped; its entries end with the same empty
                // key and end marker as an object.
                source.readInt()
                readProperties(source)
            }
            // The result has exactly the declared count of elements, read in order.
            STRICT_ARRAY -> List(source.readInt()) { read(source) }
            NULL, UNDEFINED -> null
            // A date yields its milliseconds as a Double; the 16-bit time-zone field after it is
            // read and dropped.
            DATE -> source.readDouble().also { source.readShort() }
            else -> throw IllegalArgumentException("Unsupported AMF0 marker $marker")
        }
    }

    /**
     * decodeToString replaces malformed UTF-8 with replacement characters instead of throwing.
     */
    private fun readString(source: Source, length: Int): String = source.readByteArray(length).decodeToString()

    private fun readProperties(source: Source): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        while (true) {
            val key = readString(source, source.readShort().toInt() and 0xFFFF)
            if (key.isEmpty()) {
                // The empty key is followed by the object-end marker.
                source.readByte()
                return map
            }
            // A repeated key keeps its last value, at the position where the key first appeared.
            map[key] = read(source)
        }
    }
}
