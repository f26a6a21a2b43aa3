/*
 * Thin static wrappers that forward to CameraIoUtils, Charset and CaseInsensitiveKey, giving Java
 * and Kotlin callers one entry point.
 */
package app.util;

import app.camera3.CameraIoUtils;
import app.maps.CaseInsensitiveKey;
import kotlinx.io.Sink;

import java.nio.charset.Charset;

/**
 * Small shared helpers of the FLV and HTTP code.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Writes the low 24 bits of n big-endian (FLV sizes, timestamps and stream ids). */
    public static void writeInt24(Sink sink, int n) {
        CameraIoUtils.writeUInt24(sink, n);
    }

    /** A charset's canonical name, as HTTP headers give it. */
    public static String charsetName(Charset charset) {
        return charset.name();
    }

    /** The text as a case-insensitive map key. */
    public static CaseInsensitiveKey caseInsensitive(String text) {
        // Builds a new key on each call; equality is left to CaseInsensitiveKey.
        return new CaseInsensitiveKey(text);
    }
}
