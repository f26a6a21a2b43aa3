package serial;

/**
 * Settings of the AMF serialization format (app.amf.AmfContext): whether properties that hold
 * their default value are written (off by default, as in kotlinx.serialization).
 */
public final class SerializerConfig {
    public final boolean encodeDefaults;

    public SerializerConfig() {
        this(false);
    }

    public SerializerConfig(boolean encodeDefaults) {
        this.encodeDefaults = encodeDefaults;
    }
}
