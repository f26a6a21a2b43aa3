/*
 * Singleton that chooses a WindowMetricsCalculator by Build.VERSION.SDK_INT and records
 * WindowMetricsCalculator's simple name as TAG.
 */
package window.metrics;

import android.os.Build;

public final class WindowMetricsFactory {

    public static final WindowMetricsFactory INSTANCE = new WindowMetricsFactory();
    public static final String TAG;

    static {
        String simpleName = WindowMetricsCalculator.class.getSimpleName();
        TAG = simpleName;
    }

    // Picks the calculator that matches the running API level.
    public static WindowMetricsCalculator forCurrentSdk() {
        // Checks run from highest to lowest, so each level takes the newest matching branch. For
        // example, SDK 29 fails the 30 check and gets API_29, while SDK 27 falls through to
        // LEGACY.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 30) {
            return WindowMetricsCalculatorImpl.MAXIMUM;
        }
        if (sdkVersion >= 29) {
            return LegacyMetricsCalculators.API_29;
        }
        if (sdkVersion >= 28) {
            return LegacyMetricsCalculators.API_28;
        }
        return LegacyMetricsCalculators.LEGACY;
    }
}
