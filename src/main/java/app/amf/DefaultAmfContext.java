package app.amf;

import serial.SerializerConfig;
import spec.AmfVersion;

/**
 * Default implementation of the AmfContext abstract class.
 */
public final class DefaultAmfContext extends AmfContext {
    /**
     * Creates a new DefaultAmfContext.
     * @param amfVersion The AMF version to use
     * @param serializerConfig Configuration for AMF serialization/deserialization
     */
    public DefaultAmfContext(AmfVersion amfVersion, SerializerConfig serializerConfig) {
        // Adds nothing to the base class; it is the concrete type for building an AmfContext.
        super(amfVersion, serializerConfig);
    }
}
