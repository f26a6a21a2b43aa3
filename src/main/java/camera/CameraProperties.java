/*
 * Wraps camera characteristics and exposes the maximum number of auto-exposure metering regions
 * through a lazy value computed by CameraValueSupplier kind 1.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Rational;

import kotlin.jvm.internal.Intrinsics;

public final class CameraProperties {
    public final CameraCharacteristics characteristics;
    public final util.core.LockedLazy settings;

    static {
        new Range<>(0, 0);
        new Rational(1, 1);
    }

    public CameraProperties(CameraCharacteristics characteristics, CameraSettings cameraSettings) {
        Intrinsics.checkNotNullParameter(characteristics, "characteristics");
        Intrinsics.checkNotNullParameter(cameraSettings, "cameraSettings");
        this.characteristics = characteristics;
        this.settings = new util.core.LockedLazy(new CameraValueSupplier(1, this));
    }

    /** The maximum number of AE metering regions. */
    public int getCount() {
        // The supplier yields 0 when the key is absent, so the unboxing cast never sees null.
        return (Integer) settings.getValue();
    }
}
