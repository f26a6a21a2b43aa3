/*
 * value is the number a tag header carries for each kind.
 */
package app.flv;

/**
 * The FLV tag type byte that starts every tag header.
 */
public enum FlvTagType {
    AUDIO(8),
    VIDEO(9),
    SCRIPT_AMF0(18);

    public final int value;

    FlvTagType(int value) {
        this.value = value;
    }
}
