/*
 * Implements both DensityProvider and DensityCompatCalculator. It pairs window bounds with a
 * density and keeps no state, so MAXIMUM and CURRENT behave identically. The maximum and
 * legacy-maximum paths take bounds from whichever calculator WindowMetricsFactory picks and
 * density from the supplied helper. The current path reads bounds and density straight from the
 * WindowManager's current window metrics.
 */
package window.metrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import geometry.WindowBounds;

import windowinfo.FrameInfoHolder;

import kotlin.jvm.internal.Intrinsics;

public final class DensityCompatCalculatorImpl implements DensityProvider, DensityCompatCalculator {
    public static final DensityCompatCalculatorImpl MAXIMUM = new DensityCompatCalculatorImpl();
    public static final DensityCompatCalculatorImpl CURRENT = new DensityCompatCalculatorImpl();

    @Override
    public FrameInfoHolder computeMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper) {
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        // Routing through forCurrentSdk lets older API levels use their own calculators; on API 30
        // and above it reaches WindowMetricsCalculatorImpl.MAXIMUM.
        Rect bounds = WindowMetricsFactory.forCurrentSdk().computeMaximumBounds(activity);
        return new FrameInfoHolder(new WindowBounds(bounds), densityCompatHelper.getDensity2(activity));
    }

    @Override
    public FrameInfoHolder computeCurrentDensityBounds(Context context, DensityProvider densityCompatHelper) {
        // The helper is only null-checked here; density comes from the window metrics, not from
        // the helper.
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        // getCurrentWindowMetrics is queried a second time rather than reusing the first result.
        float density = windowManager.getCurrentWindowMetrics().getDensity();
        return new FrameInfoHolder(bounds, density);
    }

    @Override
    public FrameInfoHolder computeLegacyMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper) {
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        Rect bounds = WindowMetricsFactory.forCurrentSdk().computeMaximumBounds(activity);
        return new FrameInfoHolder(new WindowBounds(bounds), densityCompatHelper.getDensity2(activity));
    }

    @Override
    public float getDensity2(Context context) {
        // Uses the window's current metrics, so the result follows the window's own display rather
        // than the application resources.
        return context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getDensity();
    }
}
