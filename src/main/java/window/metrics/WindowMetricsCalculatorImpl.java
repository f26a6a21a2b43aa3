/*
 * Implements WindowMetricsCalculator by reading the WindowManager's maximum or current window
 * metrics, which requires API 30 or above. It also implements DensityCompatCalculator. Its maximum
 * and legacy-maximum paths go through WindowMetricsFactory, which on API 30 and above hands back
 * this class's MAXIMUM and so lands in computeMaximumBounds. The current path pairs the current
 * bounds with the resource display density.
 */
package window.metrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import geometry.WindowBounds;

import windowinfo.FrameInfoHolder;

import kotlin.jvm.internal.Intrinsics;

public final class WindowMetricsCalculatorImpl implements WindowMetricsCalculator, DensityCompatCalculator {

    public static final WindowMetricsCalculatorImpl MAXIMUM = new WindowMetricsCalculatorImpl();
    public static final WindowMetricsCalculatorImpl CURRENT = new WindowMetricsCalculatorImpl();

    @Override
    public FrameInfoHolder computeMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper) {
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        // On SDK 33, for example, forCurrentSdk returns MAXIMUM, so the bounds come from
        // getMaximumWindowMetrics below.
        Rect bounds = WindowMetricsFactory.forCurrentSdk().computeMaximumBounds(activity);
        return new FrameInfoHolder(new WindowBounds(bounds), densityCompatHelper.getDensity2(activity));
    }

    @Override
    public Rect computeMaximumBounds(Activity activity) {
        Rect bounds = activity.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
        // A null Rect from the platform stops here with an exception instead of flowing into
        // callers.
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        return bounds;
    }

    @Override
    public FrameInfoHolder computeCurrentDensityBounds(Context context, DensityProvider densityCompatHelper) {
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        WindowManager systemService = context.getSystemService(WindowManager.class);
        // Unlike DensityCompatCalculatorImpl, density comes from Resources display metrics, not
        // from the window metrics or the helper.
        float density = context.getResources().getDisplayMetrics().density;
        Rect bounds = systemService.getCurrentWindowMetrics().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        return new FrameInfoHolder(bounds, density);
    }

    @Override
    public FrameInfoHolder computeLegacyMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper) {
        Intrinsics.checkNotNullParameter(densityCompatHelper, "densityCompatHelper");
        Rect bounds = WindowMetricsFactory.forCurrentSdk().computeMaximumBounds(activity);
        return new FrameInfoHolder(new WindowBounds(bounds), densityCompatHelper.getDensity2(activity));
    }

    @Override
    public Rect computeCurrentBounds(Activity activity) {
        Rect bounds = activity.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        return bounds;
    }
}
