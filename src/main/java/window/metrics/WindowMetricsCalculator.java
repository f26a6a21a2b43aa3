/*
 * Computes maximum and current window bounds as Rect values; Companion exposes the factory.
 */
package window.metrics;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowMetricsCalculator {
    WindowMetricsFactory Companion = WindowMetricsFactory.INSTANCE;

    Rect computeMaximumBounds(Activity activity);

    Rect computeCurrentBounds(Activity activity);
}
