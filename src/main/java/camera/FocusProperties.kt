/*
 * afModes is a Lazy read through value; count is computed once on first read and cast to Int.
 */
package camera

import android.hardware.camera2.CameraCharacteristics

/** Focus capabilities: the available AF modes and the maximum number of AF regions. */
class FocusProperties(@JvmField val characteristics: CameraCharacteristics) {
    val afModes = lazy(CameraCapabilitiesSupplier(this, 0))

    val count: Int by lazy { CameraCapabilitiesSupplier(this, 1).invoke() as Int }
}
