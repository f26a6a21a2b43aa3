/*
 * One FlowCollector serves several flows, and kind chooses both the behaviour and the type target
 * must have. Kind 0 swaps video sources on a preview view, kind 1 keeps the first value and
 * aborts, kinds 2 and 6 react to boolean flags, and any other kind loads a stream for each
 * non-null session. The suppressed visibility checks allow the internal AbortFlowException and
 * Ref.ObjectRef to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.preview

import android.util.Log
import app.audio.AudioInput
import app.audio.ReleaseInputCoroutine
import app.broadcast.PreviewController
import app.session.MediaSession
import app.util.ValueChange
import camera.CameraSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preview.CameraPreviewView

/**
 * Flow collector shared by several observers; [kind] selects what is done with [target].
 */
internal class PreviewSourceCollector(
    private val kind: Int,
    private val target: Any?,
) : FlowCollector<Any?> {

    suspend fun emitMuted(value: Boolean) = onFlagChanged(value)

    /**
     * Only false does any work: kind 2 clears the camera's previewing and recording flags, and
     * every other kind stops and then releases an audio input that is still active.
     */
    suspend fun onFlagChanged(value: Boolean) {
        when (kind) {
            2 -> {
                val source = target as CameraSource
                if (value) return
                source.mutableIsPreviewing.emit(false)
                source.isRecording.emit(false)
            }
            else -> {
                val audioInput = target as AudioInput
                if (value || !audioInput.recorder.active.value && !audioInput.streamer.active.value) return
                Log.i("AudioInput", "Audio source has been stopped.", null)
                // Each step has its own runCatching, so a failed stop still lets the release run,
                // and neither failure escapes.
                runCatching { audioInput.stopSource() }
                runCatching {
                    if (audioInput.isReleased.get()) {
                        Log.w("AudioInput", "Input is released", null)
                    } else {
                        // The release runs on the input's runtime dispatcher and is skipped with a
                        // warning if the input was already released.
                        withContext(audioInput.runtime.dispatcher, ReleaseInputCoroutine(audioInput))
                    }
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val change = value as ValueChange<*>
                val previous = change.previous as CameraSource?
                val current = change.current as CameraSource?
                if (previous == current) {
                    Log.w("PreviewView", "No change in video source", null)
                } else {
                    val previewView = target as CameraPreviewView
                    // The previous source is torn down in the view's scope without waiting for it
                    // to finish; a non-null new source then refreshes the view and binds any
                    // existing surface.
                    previewView.viewScope.launch(block = CameraSetupCoroutine(previous))
                    if (current is CameraSource) {
                        previewView.refresh(true)
                        previewView.currentSurface?.let { previewView.bindSurface(it) }
                    }
                }
            }
            1 -> {
                // keeps the first value and stops the collected flow
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing AbortFlowException tied to this collector ends the collection, leaving
                // the value in the Ref.
                throw AbortFlowException(this)
            }
            2 -> onFlagChanged(value as Boolean)
            6 -> onFlagChanged(value as Boolean)
            else -> {
                val videoSource = value as MediaSession?
                if (videoSource != null) {
                    val cameraView = (target as PreviewController).cameraView
                    withContext(cameraView.workContext) { PreviewStreamLoader(cameraView, videoSource).load() }
                }
            }
        }
    }
}
