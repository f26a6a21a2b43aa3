/*
 * Bridges camera source flows to a VideoInput: kind 0 casts each value to CameraInfo and reapplies
 * the input's current output surfaces with it, while any other kind casts values to Boolean and
 * stops a started input when false arrives.
 */
package app.video

import kotlinx.coroutines.flow.FlowCollector
import android.util.Log
import camera.CameraInfo

class InfoProviderListener(val videoInput: VideoInput, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A value of another type throws ClassCastException here, before the try, so it
                // ends the collecting flow.
                val info = value as CameraInfo
                try {
                    videoInput.updateOutputSurfaces(info, videoInput.outputSurfaces())
                } catch (e: Throwable) {
                    Log.w("VideoInput", "setVideoSource: Can't update output surfaces after info provider changed: ${e.message}", null)
                }
            }
            else -> {
                val running = value as Boolean
                if (running) return
                // Checking isStarted skips stopping an input that is not started; errors thrown by
                // stop are swallowed.
                if (videoInput.isStarted.value) {
                    Log.i("VideoInput", "Video source has been stopped.", null)
                    try {
                        videoInput.stop()
                    } catch (e: Throwable) { /* ignore */ }
                }
            }
        }
    }

    // The two branches of emit under the decompiled names their frames (ReadFrame/HandleSourceStoppedContinuation) call.
    suspend fun handleInfoProviderChanged(info: CameraInfo) = emit(info)

    suspend fun handleSourceStopped(running: Boolean) = emit(running)
}
