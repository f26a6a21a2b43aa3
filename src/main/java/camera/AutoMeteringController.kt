/*
 * Turns a tapped point into camera2 autofocus, auto-exposure and white-balance metering regions
 * and writes them to the shared cameraSettings. meterAt normalizes and rotates the point with
 * normalizePoint, buildRegions sizes it into rectangles, and triggerMetering applies them.
 * triggerMetering first cancels any running AF and precapture triggers and waits for a result,
 * then writes the regions, and finally starts focus. pendingJob is the one piece of state shared
 * between calls: each new metering request cancels the previous timeout job, and a job that is
 * left to fire calls startPrecapture to cancel the triggers.
 */
package camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import app.net.CompatUtils
import common.CountProviders
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import metering.toMeteringRectangles
import kotlin.coroutines.EmptyCoroutineContext

public class AutoMeteringController(
    private val coroutineScope: CoroutineScope,
    private val characteristics: CameraCharacteristics,
    private val cameraSettings: CameraSettings,
    private val regionProvider: ZoomSettingsBase,
    private val afCountProvider: FocusProperties,
    private val aeCountProvider: CameraProperties,
    private val awbCountProvider: CountProviders
) {

    /**
     * Holds the timeout coroutine from the latest triggerMetering call. It is null when no timeout
     * was requested.
     */
    internal var pendingJob: Job? = null

    public suspend fun applyRegions(
        afRegions: List<MeteringRectangle>,
        aeRegions: List<MeteringRectangle>,
        awbRegions: List<MeteringRectangle>
    ) {
        // A missing AF mode list becomes an empty list, so the selection below falls through to
        // CONTROL_AF_MODE_OFF.
        val afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
            ?.toList()
            .orEmpty()
        val afMode = when (true) {
            afModes.contains(CaptureRequest.CONTROL_AF_MODE_AUTO) -> CaptureRequest.CONTROL_AF_MODE_AUTO
            afModes.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) -> CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            afModes.contains(CaptureRequest.CONTROL_AF_MODE_AUTO) -> CaptureRequest.CONTROL_AF_MODE_AUTO
            else -> CaptureRequest.CONTROL_AF_MODE_OFF
        }
        cameraSettings.set(key = CaptureRequest.CONTROL_AF_MODE, value = afMode)
        // Empty region lists are skipped, so any regions set earlier for that routine stay in
        // cameraSettings.
        if (afRegions.isNotEmpty()) {
            cameraSettings.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions.toTypedArray())
        }
        if (aeRegions.isNotEmpty()) {
            cameraSettings.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions.toTypedArray())
        }
        if (awbRegions.isNotEmpty()) {
            cameraSettings.set(CaptureRequest.CONTROL_AWB_REGIONS, awbRegions.toTypedArray())
        }
    }

    /**
     * Cancels the AF trigger and the AE precapture trigger, then suspends until cameraSettings
     * reports a result.
     */
    public suspend fun startPrecapture() {
        cameraSettings.set(
            key = CaptureRequest.CONTROL_AF_TRIGGER,
            value = CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
        )
        cameraSettings.set(
            key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
            value = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL
        )
        cameraSettings.awaitResult()
    }

    public suspend fun triggerMetering(
        afRegions: List<MeteringRectangle>,
        aeRegions: List<MeteringRectangle>,
        awbRegions: List<MeteringRectangle>,
        timeoutMs: Long
    ) {
        // Only one timeout may be outstanding, so a job left over from an earlier tap is cancelled
        // before it can cancel this request's triggers.
        pendingJob?.cancel()
        pendingJob = null
        cameraSettings.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
        cameraSettings.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
        // Waiting here makes the trigger reset reach the camera before the new regions and AF mode
        // are written.
        cameraSettings.awaitResult()
        applyRegions(afRegions, aeRegions, awbRegions)
        // A timeout of zero or less launches no job, so the triggers stay as set until the next
        // request.
        if (timeoutMs > 0) {
            // Runs once timeoutMs has elapsed, unless cancelled by the next metering request
            pendingJob =
                coroutineScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                    delay(timeoutMs)
                    startPrecapture()
                }
        }
        // Focus is started only when AF regions exist, and it also selects an AE mode. AE-only or
        // AWB-only requests return once the regions are applied.
        if (afRegions.isNotEmpty()) {
            awaitFocusResult(meterAe = true)
        }
    }

    public suspend fun meterAt(
        context: Context,
        point: PointF,
        sensorArraySize: Rect,
        displayRotation: Int,
        timeoutMs: Long
    ) {
        val triggerPoints = listOf(point)
        val cameraId = cameraSettings.cameraId
        // Throws instead of guessing when the characteristics give no sensor orientation.
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: throw IllegalArgumentException(
            "Camera $cameraId has no defined sensor orientation.")
        val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
        val isBack = lensFacing == CameraCharacteristics.LENS_FACING_BACK
        // Rotation between the sensor and the display, depending on the lens direction
        val configOrientation = if (isBack) {
            (sensorOrientation - displayRotation + 360) % 360
        } else {
            (sensorOrientation + displayRotation) % 360
        }
        val mirrored = lensFacing == CameraCharacteristics.LENS_FACING_FRONT
        val normalizedPoints = triggerPoints.map { normalizePoint(it, sensorArraySize, configOrientation, mirrored) }
        val aePoints = triggerPoints.map { normalizePoint(it, sensorArraySize, configOrientation, mirrored) }
        val awbPoints = emptyList<PointF>().map { normalizePoint(it, sensorArraySize, configOrientation, mirrored) }
        val screenOrientation = context.resources.configuration.orientation
        // For a 4000x3000 array the ratio is 3/4 in portrait and 4/3 otherwise.
        val aspectRatio = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Rational(sensorArraySize.height(), sensorArraySize.width())
        } else {
            Rational(sensorArraySize.width(), sensorArraySize.height())
        }
        buildRegions(normalizedPoints, aePoints, awbPoints, aspectRatio, timeoutMs)
    }

    public suspend fun buildRegions(
        afPoints: List<PointF>,
        aePoints: List<PointF>,
        awbPoints: List<PointF>,
        aspectRatio: Rational,
        timeoutMs: Long
    ) {
        // Region rectangles are sized against the active array from regionProvider, not against
        // the sensorArraySize that was used to normalize the point.
        val sensorArray = (regionProvider.getActiveArraySize())
        val afCount = afCountProvider.count
        val aeCount = aeCountProvider.count
        val awbCount = awbCountProvider.count
        // The AE rectangle is built from a quarter fraction, and the AF and AWB rectangles from a
        // sixth. Each count provider's count is passed with its points.
        val afRegions = toMeteringRectangles(afPoints, 1f / 6f, afCount, sensorArray, aspectRatio)
        val aeRegions = toMeteringRectangles(aePoints, 1f / 4f, aeCount, sensorArray, aspectRatio)
        val awbRegions = toMeteringRectangles(awbPoints, 1f / 6f, awbCount, sensorArray, aspectRatio)

        // The call is rejected only when all three lists come back empty. One non-empty list is
        // enough to continue.
        if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
            throw IllegalArgumentException("At least one of AF, AE, AWB points must be non empty")
        }

        triggerMetering(afRegions, aeRegions, awbRegions, timeoutMs)
    }

    public suspend fun awaitFocusResult(meterAe: Boolean) {
        // The AF start trigger is set before the AE mode so that both go into cameraSettings ahead
        // of the listener being registered.
        cameraSettings.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        if (meterAe) {
            val availableAeModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
                ?.toList()
                .orEmpty()
            // CONTROL_AE_MODE_ON is chosen when the device lists it. An empty or null mode list,
            // or one without ON, gives CONTROL_AE_MODE_OFF.
            val aeMode = when {
                availableAeModes.isEmpty() -> CaptureRequest.CONTROL_AE_MODE_OFF
                availableAeModes.contains(CaptureRequest.CONTROL_AE_MODE_ON) -> CaptureRequest.CONTROL_AE_MODE_ON
                availableAeModes.contains(CaptureRequest.CONTROL_AE_MODE_ON) -> CaptureRequest.CONTROL_AE_MODE_ON
                else -> CaptureRequest.CONTROL_AE_MODE_OFF
            }
            cameraSettings.set(CaptureRequest.CONTROL_AE_MODE, aeMode)
        }

        val deferred = CompletableDeferred<Unit>()
        // The caller stays suspended until whatever handles this CameraRequest completes the
        // deferred. If it is never completed, this call never returns.
        cameraSettings.addCaptureListener(CameraRequest(0, deferred))
        deferred.await()
    }

    public companion object {
        @JvmStatic
        public fun normalizePoint(
            point: PointF,
            sensorArraySize: Rect,
            displayOrientation: Int,
            mirrored: Boolean
        ): PointF {
            // Float division by the array size maps points inside the array into 0..1. A zero
            // width or height gives Infinity or NaN, not an exception.
            val normalized = PointF(
                point.x / sensorArraySize.width(),
                point.y / sensorArraySize.height()
            )
            // Worked example: (300, 100) on a 1200x600 array normalizes to (0.25, 0.1667). At 90
            // it becomes (0.1667, 0.75), and at 180 it becomes (0.75, 0.8333). Any value other
            // than 0, 90, 180 or 270 throws.
            val rotated = when (displayOrientation) {
                0 -> normalized
                90 -> PointF(normalized.y, 1f - normalized.x)
                180 -> PointF(1f - normalized.x, 1f - normalized.y)
                270 -> PointF(1f - normalized.y, normalized.x)
                else -> throw IllegalArgumentException("Unsupported rotation: $displayOrientation")
            }

            if (!mirrored) {
                return rotated
            }
            // Mirroring flips y when CompatUtils.isSideways returns true for the orientation, and
            // flips x otherwise.
            return if (CompatUtils.isSideways(displayOrientation)) {
                PointF(rotated.x, 1f - rotated.y)
            } else {
                PointF(1f - rotated.x, rotated.y)
            }
        }
    }
}
