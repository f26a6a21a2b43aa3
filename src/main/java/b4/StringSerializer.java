/*
 * One shared instance, built by the private constructor, passes every descriptor, serialize and
 * deserialize call to the library's String serializer.
 */
package b4;

/** kotlinx.serialization.internal.StringSerializer under its shrunk name (delegates to it). */
public final class StringSerializer extends DelegatingSerializer<String> {
    public static final StringSerializer INSTANCE = new StringSerializer();

    private StringSerializer() {
        super(kotlinx.serialization.internal.StringSerializer.INSTANCE);
    }
}
