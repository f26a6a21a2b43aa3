/*
 * One shared instance, built by the private constructor, passes every descriptor, serialize and
 * deserialize call to the library's Double serializer.
 */
package b4;

/** kotlinx.serialization.internal.DoubleSerializer under its shrunk name (delegates to it). */
public final class DoubleSerializer extends DelegatingSerializer<Double> {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();

    private DoubleSerializer() {
        super(kotlinx.serialization.internal.DoubleSerializer.INSTANCE);
    }
}
