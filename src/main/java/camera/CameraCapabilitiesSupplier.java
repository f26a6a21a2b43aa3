/*
 * Supplies autofocus facts from the owner's camera characteristics. Kind 0 returns the list of
 * available autofocus modes, and any other kind returns the maximum number of autofocus metering
 * regions.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CameraCapabilitiesSupplier implements Function0 {
    public final int kind;
    public final FocusProperties owner;

    public CameraCapabilitiesSupplier(FocusProperties focusProperties, int kind) {
        this.kind = kind;
        this.owner = focusProperties;
    }

    @Override
    public final Object invoke() {
        // kind is fixed at construction, so each instance always answers the same question.
        switch (this.kind) {
            case 0: {
                CameraCharacteristics characteristics = this.owner.characteristics;
                // Both branches reject a null characteristics object before querying it.
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                // When the device reports no autofocus mode list, an empty list is returned instead of
                // null.
                return modes != null ? kotlin.collections.ArraysKt.toList(modes) : kotlin.collections.CollectionsKt.emptyList();
            }
            default: {
                CameraCharacteristics characteristics = this.owner.characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                Integer num = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                // A missing key counts as zero regions rather than null.
                return num != null ? num.intValue() : 0;
            }
        }
    }
}
