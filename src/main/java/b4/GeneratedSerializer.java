/*
 * Library encode calls are narrowed to the single abstract method that takes a StructureEncoder,
 * and decoding is refused.
 */
package b4;

import O0.StructureEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * kotlinx.serialization.internal.GeneratedSerializer as the AMF serializers of rtmp.command write it:
 * they serialize into the AMF encoder (O0.StructureEncoder) and are never read back.
 */
public interface GeneratedSerializer extends kotlinx.serialization.internal.GeneratedSerializer {
    void serialize(StructureEncoder encoder, Object value);

    @Override
    default void serialize(Encoder encoder, Object value) {
        // An encoder that is not a StructureEncoder fails this cast with ClassCastException.
        serialize((StructureEncoder) encoder, value);
    }

    @Override
    default Object deserialize(Decoder decoder) {
        // Every read attempt throws, whatever the decoder.
        throw new UnsupportedOperationException("AMF values are only written");
    }
}
