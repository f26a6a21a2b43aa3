/*
 * An immutable setting. The no-argument constructor passes true, so only an explicit false stops
 * default-valued properties from being written.
 */
package serial;

/**
 * Settings of the AMF serialization format (app.amf.AmfContext): whether properties that hold
 * their default value are written. On by default: RTMP servers expect the whole connect object
 * (flashVer, capabilities, objectEncoding ...) as RTMP clients send it.
 */
public final class SerializerConfig {
    public final boolean encodeDefaults;

    public SerializerConfig() {
        this(true);
    }

    public SerializerConfig(boolean encodeDefaults) {
        this.encodeDefaults = encodeDefaults;
    }
}
