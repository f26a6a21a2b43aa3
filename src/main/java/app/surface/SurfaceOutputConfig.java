/*
 * Output settings with a fixed resolution. source, bufferCount and format start as null, 0 and 0
 * until assigned.
 */
package app.surface;

import android.util.Size;

public final class SurfaceOutputConfig {
    public final Size resolution;
    public SurfaceSource source;
    public int bufferCount;
    public int format;
    public SurfaceOutputConfig(final Size size) {
        this.resolution = size;
    }
}
