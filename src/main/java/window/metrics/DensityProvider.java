/*
 * Supplies a float density for a given Context.
 */
package window.metrics;

import android.content.Context;

public interface DensityProvider {
    float getDensity2(Context context);
}
