/*
 * A single-method listener that SessionCallback calls with every completed capture result.
 */
package app.camera3

import android.hardware.camera2.TotalCaptureResult

/** Listener of capture results: returns true once it is done and may be removed. */
fun interface CaptureResultFilter {
    fun accept(result: TotalCaptureResult): Boolean
}
