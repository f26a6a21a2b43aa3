/*
 * Every KSerializer call is forwarded unchanged to the wrapped serializer, so a subclass only
 * chooses which serializer to wrap.
 */
package b4;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/** A kotlinx.serialization serializer under a shrunk name: delegates to the real one. */
public abstract class DelegatingSerializer<T> implements KSerializer<T> {
    private final KSerializer<T> real;

    /**
     * The constructor is package-private, so only classes in b4 can extend this; real is fixed
     * once and never replaced.
     */
    DelegatingSerializer(KSerializer<T> real) {
        this.real = real;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return real.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, T value) {
        real.serialize(encoder, value);
    }

    @Override
    public T deserialize(Decoder decoder) {
        return real.deserialize(decoder);
    }
}
