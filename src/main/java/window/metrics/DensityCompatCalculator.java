/*
 * Produces a FrameInfoHolder of window bounds plus density: maximum and legacy maximum from an
 * Activity, current from a Context, each given a DensityProvider.
 */
package window.metrics;

import android.app.Activity;
import android.content.Context;

import windowinfo.FrameInfoHolder;

public interface DensityCompatCalculator {
    FrameInfoHolder computeMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper);

    FrameInfoHolder computeCurrentDensityBounds(Context context, DensityProvider densityCompatHelper);

    FrameInfoHolder computeLegacyMaximumDensityBounds(Activity activity, DensityProvider densityCompatHelper);
}
