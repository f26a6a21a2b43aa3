package app.preview

import J3.C_2
import M3.Z_2
import android.util.Log
import camera.CameraSource
import app.session.MediaSession

class PreviewStreamLoader(
    private val stabilizer: VideoStabilizationContinuation,
    private val session: MediaSession?,
) {
    suspend fun load() {
        val v = this.stabilizer
        // Paired with f(null) in the finally, which also runs on the early return.
        v.mutexHolder.d()
        try {
            val nv = session
            // Same session already set, or both null: nothing is stopped or restarted.
            if (nv == v.controller) {
                Log.w("PreviewView", "Streamer already set", null)
                return
            }
            val streamer = v.controller?.videoInput()?.sourceFlow?.f as Z_2?
            val previousSource = streamer?.getValue() as? CameraSource
            // The old source is fully stopped, in this order, before the controller is replaced.
            if (previousSource != null) {
                val sourceMutex = previousSource.mutex
                sourceMutex.d()
                try {
                    previousSource.prepareStop()
                    previousSource.stopStream()
                    previousSource.releaseResources()
                } finally {
                    sourceMutex.f(null)
                }
                Log.d("PreviewView", "Previous source stopped", null)
            }
            v.controller = nv
            val delegate = v.delegate

            // A null session only cancels the job.
            if (nv != null) {
                delegate.setJob(
                    C_2.w(v.scope, null, null, PreviewStreamCoroutine(nv, v, null), 3)
                )
            } else {
                delegate.cancelJob()
            }
        } finally {
            v.mutexHolder.f(null)
        }
    }
}
