/*
 * One shared instance, built by the private constructor, passes every descriptor, serialize and
 * deserialize call to the library's Boolean serializer.
 */
package b4;

/** kotlinx.serialization.internal.BooleanSerializer under its shrunk name (delegates to it). */
public final class BooleanSerializer extends DelegatingSerializer<Boolean> {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();

    private BooleanSerializer() {
        super(kotlinx.serialization.internal.BooleanSerializer.INSTANCE);
    }
}
