/*
 * A single constant with no fields or methods.
 */
package bits;

/** Defaults of the decoder configuration records; DEFAULT is read when the VP record is built. */
public enum ConfigDefaults {
    DEFAULT
}
