// Stand-in for androidx.window's WindowMetrics (AAR, not served): a window's bounds with the display density.
package windowinfo;

import android.graphics.Rect;
import geometry.WindowBounds;

public final class FrameInfoHolder {
    public final WindowBounds bounds;
    public final float density;

    public FrameInfoHolder(WindowBounds bounds, float density) {
        this.bounds = bounds;
        this.density = density;
    }

    public FrameInfoHolder(Rect bounds, float density) {
        this(new WindowBounds(bounds), density);
    }
}
