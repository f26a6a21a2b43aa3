/*
 * Holds one SerializerConfig that subclasses pass up at construction; encoders read it through the
 * public final field.
 */
package J0;

import serial.SerializerConfig;

/**
 * What an AMF encoder reads of its format while it encodes: the format's configuration. The
 * format itself is app.amf.AmfContext, which extends this.
 */
public abstract class EncodeContext {
    public final SerializerConfig configuration;

    protected EncodeContext(SerializerConfig configuration) {
        this.configuration = configuration;
    }
}
