/*
 * Swaps the session shown by a camera preview view while holding the view's mutex. If the session
 * already is the view's controller, it only logs. Otherwise it stops, resets and releases the
 * previous camera source under that source's own lock, then stores the new session. Finally it
 * either launches a streaming coroutine in the view's scope or, for a null session, cancels the
 * delegate's job.
 */
package app.preview

import android.util.Log
import camera.CameraSource
import app.session.MediaSession
import kotlinx.coroutines.launch
import preview.CameraPreviewView

class PreviewStreamLoader(
    private val previewView: CameraPreviewView,
    private val session: MediaSession?,
) {
    suspend fun load() {
        val v = this.previewView
        // Paired with the unlock in the finally, which also runs on the early return.
        v.mutexHolder.lock()
        try {
            val nv = session
            // This is also true when both are null, so clearing an already empty view does nothing
            // but log.
            if (nv == v.controller) {
                Log.w("PreviewView", "Streamer already set", null)
                return
            }
            val streamer = v.controller?.videoInput?.sourceFlow
            // Only a previous input that is a CameraSource is torn down; any other source value is
            // left untouched.
            val previousSource = streamer?.value as? CameraSource
            if (previousSource != null) {
                val sourceMutex = previousSource.previewMutex
                // The source lock is taken while the view lock is held, so the order is always
                // view first, then source.
                sourceMutex.lock()
                try {
                    previousSource.stopPreview()
                    previousSource.resetPreview()
                    previousSource.release()
                } finally {
                    sourceMutex.unlock()
                }
                Log.d("PreviewView", "Previous source stopped", null)
            }
            v.controller = nv
            val delegate = v.delegate

            if (nv != null) {
                delegate.setJob(
                    v.viewScope.launch(block = PreviewStreamCoroutine(nv, v))
                )
            } else {
                delegate.cancelJob()
            }
        } finally {
            v.mutexHolder.unlock()
        }
    }
}
