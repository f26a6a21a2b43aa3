package app.amf;

import serial.SerializerConfig;
import spec.AmfVersion;
import z3.i_2;

/**
 * Abstract class representing the context for AMF (Action Message Format) operations.
 * Holds the AMF version and the serializer configuration.
 */
public abstract class AmfContext extends J0.EncodeContext {
    /**
     * The default context: AMF0 with a default serializer configuration.
     */
    public static final AmfContext Default;

    /**
     * The AMF version of this context.
     */
    public final AmfVersion amfVersion;

    /**
     * The serialization configuration of this context.
     */
    public final SerializerConfig serializerConfig;

    // Builds the default context: AMF0 with a default serializer configuration
    static {
        // Runs once, when the class first loads, and builds a subclass during the base class's own
        // initialization.
        Default = new DefaultAmfContext(AmfVersion.AMF0, new SerializerConfig());
    }

    /**
     * Creates a new AmfContext with the specified AMF version and serializer configuration.
     *
     * @param amfVersion The AMF version to use
     * @param serializerConfig Configuration parameters for serialization
     */
    public AmfContext(AmfVersion amfVersion, SerializerConfig serializerConfig) {
        super(serializerConfig);
        i_2.e(amfVersion, "amfVersion");
        this.amfVersion = amfVersion;
        // serializerConfig is stored as given, with no check here, unlike amfVersion.
        this.serializerConfig = serializerConfig;
    }

    /**
     * Encodes value with serializer into the values Amf0 writes: a map per object, lists,
     * strings, numbers, booleans and nulls.
     */
    public final Object encode(kotlinx.serialization.SerializationStrategy serializer, Object value) {
        return O0.StructureEncoder.encode(this, serializer, value);
    }
}
