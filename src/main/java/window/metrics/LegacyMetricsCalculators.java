/*
 * Window bounds for devices below API 30, read from the default display.
 */
package window.metrics;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Window bounds below API 30, which has no WindowMetrics: the current bounds are the display area the activity's
 * window gets, the maximum bounds the display's full real size.
 */
public enum LegacyMetricsCalculators implements WindowMetricsCalculator {
    /**
     * The three constants share one body, so each returns the same bounds.
     */
    API_29,
    API_28,
    LEGACY;

    @Override
    public Rect computeCurrentBounds(Activity activity) {
        // A new Rect on every call, so a caller can change it without affecting others.
        Rect bounds = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(bounds);
        return bounds;
    }

    @Override
    public Rect computeMaximumBounds(Activity activity) {
        Point size = new Point();
        // getRealSize gives the full display size with nothing subtracted, and the bounds start at
        // the origin (0, 0).
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return new Rect(0, 0, size.x, size.y);
    }
}
