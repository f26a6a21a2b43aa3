package app.util;

import app.camera3.CameraIoUtils;
import kotlinx.io.Sink;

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
}
