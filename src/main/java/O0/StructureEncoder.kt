/*
 * Builds an in-memory tree of maps, lists and leaf values from kotlinx.serialization's encode
 * calls. Each structure gets its own encoder, which collects its element values under their tags.
 * When the structure ends, endEncode hands the result to its consumer. For the top level that
 * consumer is the caller's sink; otherwise it is a put on the parent encoder, under the tag the
 * parent pushed for that element. Lists and polymorphic values become ArrayLists, maps become
 * LinkedHashMaps keyed by the string form of their keys, and classes become LinkedHashMaps keyed
 * by element name.
 */
package O0

import J0.EncodeContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.TaggedEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * The AMF encoder of the app.amf.AmfContext format: encodes a serializable value into the values
 * app.amf.Amf0 writes: a LinkedHashMap per object and map, an ArrayList per list, Strings,
 * numbers, Booleans and nulls. The rtmp.command serializers read [context]'s configuration to
 * leave out properties that hold their default.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
open class StructureEncoder(@JvmField val context: EncodeContext, private val consumer: (Any?) -> Unit) : TaggedEncoder<String>() {
    /**
     * Insertion order is kept, so properties come out in the order the serializer emits them.
     */
    private val values = LinkedHashMap<String, Any?>()

    /**
     * A fresh empty module on every read, so serializers find no contextual or polymorphic
     * registrations here.
     */
    override val serializersModule: SerializersModule
        get() = EmptySerializersModule()

    /**
     * Tags are serial element names, so each property is stored under its serial name.
     */
    public override fun SerialDescriptor.getTag(index: Int): String = getElementName(index)

    /**
     * TaggedEncoder routes every primitive encode (numbers, chars, strings, Booleans) here, so the
     * value keeps its boxed type.
     */
    public override fun encodeTaggedValue(tag: String, value: Any) = put(tag, value)

    override fun encodeTaggedNull(tag: String) = put(tag, null)

    /**
     * An enum is stored as the serial name of its constant, e.g. ordinal 1 of an enum with
     * constants A and B is stored as "B".
     */
    override fun encodeTaggedEnum(tag: String, enumDescriptor: SerialDescriptor, ordinal: Int) =
        put(tag, enumDescriptor.getElementName(ordinal))

    protected open fun put(tag: String, value: Any?) {
        values[tag] = value
    }

    protected open fun result(): Any? = values

    override fun beginStructure(descriptor: SerialDescriptor): StructureEncoder {
        // The parent pushed the element's tag before this call; the child's consumer pops that tag
        // and stores the finished value under it in the parent. With no tag on the stack, this
        // structure is the top level and reports to the original consumer.
        val parent: (Any?) -> Unit = if (currentTagOrNull == null) consumer else { value -> put(popTag(), value) }
        return when (descriptor.kind) {
            // Polymorphic values go to a ListEncoder, so they come out as the list of their
            // elements; for the default polymorphic serializer that is the type name followed by
            // the value.
            StructureKind.LIST, is PolymorphicKind -> ListEncoder(context, parent)
            StructureKind.MAP -> MapEncoder(context, parent)
            else -> StructureEncoder(context, parent)
        }
    }

    /**
     * The library calls this when the structure closes, so the parent, or the top-level consumer,
     * gets the result exactly once per structure.
     */
    override fun endEncode(descriptor: SerialDescriptor) = consumer(result())

    private class ListEncoder(context: EncodeContext, consumer: (Any?) -> Unit) : StructureEncoder(context, consumer) {
        private val list = ArrayList<Any?>()

        // Index tags keep TaggedEncoder's tag stack balanced; the list ignores them and appends
        // values in order.
        override fun SerialDescriptor.getTag(index: Int): String = index.toString()

        override fun put(tag: String, value: Any?) {
            list.add(value)
        }

        override fun result(): Any? = list
    }

    /** Map entries come as a key element, then its value element. */
    private class MapEncoder(context: EncodeContext, consumer: (Any?) -> Unit) : StructureEncoder(context, consumer) {
        private val map = LinkedHashMap<String, Any?>()
        /**
         * Holds a key until its value arrives; null means the next put is a key.
         */
        private var key: String? = null

        override fun SerialDescriptor.getTag(index: Int): String = index.toString()

        override fun put(tag: String, value: Any?) {
            val pending = key
            if (pending == null) {
                // Example: entries a=1 and b=2 arrive as puts "a", 1, "b", 2 and give {a=1, b=2};
                // a null key is stored as "null".
                key = value.toString()
            } else {
                map[pending] = value
                key = null
            }
        }

        override fun result(): Any? = map
    }

    companion object {
        /** [value] encoded with [serializer] in the format [context]. */
        @JvmStatic
        fun <T> encode(context: EncodeContext, serializer: SerializationStrategy<T>, value: T): Any? {
            var result: Any? = null
            // The library calls endEncode before encodeSerializableValue returns, so result is set
            // by the time it is returned.
            StructureEncoder(context) { result = it }.encodeSerializableValue(serializer, value)
            return result
        }
    }
}
