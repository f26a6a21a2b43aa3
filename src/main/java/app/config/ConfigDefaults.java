/*
 * Holds a shared default buffer configuration, built once as a static constant.
 */
package app.config;

import app.buffer.BufferConfig;

public abstract class ConfigDefaults {
    public static final BufferConfig DEFAULT_BUFFER = new BufferConfig(2048, 4098, 0);
}
