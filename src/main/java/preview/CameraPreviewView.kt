/*
 * Shows the live picture of a media session's camera in a full-size SurfaceView and turns touches
 * into focus and zoom. The surface callbacks drive the preview: creation binds the session's
 * camera source to the new surface, and destruction stops it. The source is read from controller
 * every time, so changing controller changes what the next bind uses. Binding holds the camera's
 * preview mutex so that stop, reset, set and start run as one block.
 */
package preview

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import app.preview.FocusAtPointCoroutine
import app.preview.PinchZoomListener
import app.preview.StopPreviewCoroutine
import app.session.MediaSession
import app.surface.SurfaceOutput
import app.surface.SurfaceOutputConfig
import camera.CameraSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The camera preview view: shows the preview of the current session's camera source on a
 * SurfaceView; a tap focuses there, a pinch zooms.
 */
class CameraPreviewView(context: Context) : FrameLayout(context) {
    /**
     * SupervisorJob keeps one failed focus, bind or stop coroutine from cancelling the others; all
     * of them run on the main thread.
     */
    val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val workContext: CoroutineDispatcher = Dispatchers.Default
    val mutexHolder = Mutex()
    val delegate = ConflatedJob()
    var controller: MediaSession? = null
    var currentSurface: Surface? = null

    /** The output the preview renders into ([renderTarget]), once configured. */
    var surfaceOutput: SurfaceOutput? = null
    var onTapToFocusTimeoutMs = 5000L
    /**
     * Both gestures are off by default, and then onTouchEvent consumes no touches.
     */
    var enableZoomOnPinch = false
    var enableTapToFocus = false

    private val surfaceView = SurfaceView(context)
    val renderTarget: SurfaceView get() = surfaceView
    private val pinch = PinchZoomListener(this)
    private val scaleDetector = ScaleGestureDetector(context, pinch)
    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // With no camera source the tap is not consumed.
            val camera = source ?: return false
            // Focus runs as a coroutine that receives the tap's coordinates within the view.
            viewScope.launch(block = FocusAtPointCoroutine(camera, this@CameraPreviewView, e.x, e.y))
            return true
        }
    })

    /** The camera source of the current session. */
    val source: CameraSource? get() = controller?.videoInput?.sourceFlow?.value as? CameraSource

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Tracks the live surface; surfaceDestroyed clears it.
                currentSurface = holder.surface
                viewScope.launch { bindSurface(holder.surface) }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                currentSurface = null
                // Stopping runs as a coroutine, so the callback returns without waiting for the
                // camera.
                viewScope.launch(block = StopPreviewCoroutine(this@CameraPreviewView))
            }
        })
    }

    /** Shows or hides the preview surface; a shown surface is bound again when it is created. */
    fun refresh(visible: Boolean) {
        // While GONE the SurfaceView's surface is destroyed, which stops the preview through
        // surfaceDestroyed; it also frees the view's layout space.
        surfaceView.visibility = if (visible) VISIBLE else GONE
    }

    /** Previews the current source on [surface]. */
    suspend fun bindSurface(surface: Surface) {
        // Without a camera source there is nothing to bind, and the call returns quietly.
        val camera = source ?: return
        camera.previewMutex.withLock {
            // Stopping and resetting first lets a new surface replace one already in use; the lock
            // keeps two binds from interleaving these four steps.
            camera.stopPreview()
            camera.resetPreview()
            camera.setPreview(surface)
            camera.startPreview()
        }
    }

    suspend fun stop() {
        source?.stopPreview()
    }

    companion object {
        /** Stops [streamer]'s preview on [owner] and drops the output configured for it. */
        @JvmStatic
        suspend fun performStop(owner: CameraPreviewView, streamer: CameraSource, config: SurfaceOutputConfig) {
            streamer.stopPreview()
            // The output is dropped only when its resolution matches the stopped configuration, so
            // an output configured for another resolution is kept.
            if (owner.surfaceOutput?.resolution == config.resolution) owner.surfaceOutput = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees every touch while zoom is on, so it can tell whether a pinch is
        // in progress.
        if (enableZoomOnPinch) scaleDetector.onTouchEvent(event)
        // Taps are ignored during a pinch, so lifting the fingers after a zoom does not also
        // trigger a focus.
        if (enableTapToFocus && !scaleDetector.isInProgress) tapDetector.onTouchEvent(event)
        // Touches are claimed whenever either gesture is enabled, even when neither detector
        // fired.
        return enableZoomOnPinch || enableTapToFocus
    }

    /** Holds the one job that follows the session's source, cancelling the one before. */
    class ConflatedJob {
        private var job: Job? = null

        fun setJob(newJob: Job) {
            // Cancels the old job before keeping the new one, so at most one job is live.
            job?.cancel()
            job = newJob
        }

        /**
         * Installs a job that is already cancelled, so the current job is cancelled and nothing
         * live replaces it.
         */
        fun cancelJob() = setJob(Job().apply { cancel() })
    }
}
