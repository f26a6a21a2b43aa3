/*
 * Holds a single encoder flag, fixed at construction; the class has no behaviour of its own.
 */
package app.json.config;

/**
 * How AMF values are encoded (the encoder's configuration); the tree writers only carry it.
 */
public final class JsonConfig {
    public final boolean encodeDefaults;

    public JsonConfig(boolean encodeDefaults) {
        this.encodeDefaults = encodeDefaults;
    }
}
