/*
 * Tears down a VideoInput while holding its mutex: it emits false on startedCollector, then
 * releases the processor, the current source's output surface, the source itself, then the
 * processor and surface, and finally cancels the owner's scope. Each runCatching step only logs a
 * warning on failure, so the steps after it still run.
 */
package app.video

import android.util.Log
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.withLock

class VideoInputReleaser(private val owner: VideoInput) {
    suspend fun release() {
        owner.mutex.withLock {
            owner.startedCollector.emit(false)

            runCatching {
                owner.releaseProcessor()
            }.onFailure {
                Log.w("VideoInput", "release: Can't release surface processor: ${it.message}", null)
            }

            // Skipped when no source is set.
            owner.sourceFlow.value?.let {
                runCatching {
                    it.releaseOutputSurface()
                }.onFailure { error ->
                    Log.w("VideoInput", "release: Can't release video source output surface: ${error.message}", null)
                }

                runCatching {
                    it.release()
                }.onFailure { error ->
                    Log.w("VideoInput", "release: Can't release video source: ${error.message}", null)
                }
            }

            owner.processor.release()
            owner.surface.release()
        }

        // Runs after the lock has been released.
        owner.scope.cancel()
    }
}
