/*
 * Reports whether a camera supports flash or optical stabilization and pushes flash and
 * stabilization settings into the shared CameraSettings. Each setter writes one CaptureRequest key
 * and then awaits applyRequest, so nothing takes effect until that second call. The type given at
 * construction fixes, once, which capability modeFlow and available read: 1 means optical
 * stabilization; any other value means video stabilization modes for modeFlow and flash for
 * available.
 */
package camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest

class CameraModeController(
    @JvmField val characteristics: CameraCharacteristics,
    val cameraSettings: CameraSettings,
    type: Int
) {

    // The initializer is picked once, at construction, from the type.
    val modeFlow = when (type) {
        1 -> lazy {
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)
        }

        else -> lazy {
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)
        }
    }

    /** The settings whose request BroadcastEngine reads. */
    val request get() = cameraSettings

    /** Flash (type 0) or optical stabilization (type 1) is available. */
    val available: Boolean by lazy {
        // A missing key counts as unavailable, and with type 1 a lens listing only the off mode
        // also yields false.
        if (type == 1) {
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)
                ?.contains(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) ?: false
        } else {
            characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
        }
    }

    suspend fun setFlashMode(flashMode: Int) {
        cameraSettings.set(CaptureRequest.FLASH_MODE, flashMode).apply { cameraSettings.applyRequest() }
    }


    suspend fun setOpticalStabilization(stabilize: Boolean) {
        // Both branches write the same key, so the shared apply block sends whichever mode was
        // chosen.
        when (stabilize) {
            true -> cameraSettings.set(
                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
            )

            false -> cameraSettings.set(
                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF
            )
        }.apply {
            cameraSettings.applyRequest()
        }
    }


    /**
     * The off mode is written before applyRequest runs.
     */
    suspend fun disableVideoStabilization() {
        cameraSettings.set(
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF
        ).apply {
            cameraSettings.applyRequest()
        }
    }

}
