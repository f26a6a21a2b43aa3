/*
 * The count is computed once from the characteristics on first read and cast to Int.
 */
package common

import android.hardware.camera2.CameraCharacteristics
import camera.CameraValueSupplier
import support.ProbeHolder

/** The maximum number of white-balance metering regions. */
class CountProviders(characteristics: CameraCharacteristics) {
    val count: Int by lazy { CameraValueSupplier(4, ProbeHolder(characteristics)).invoke() as Int }
}
