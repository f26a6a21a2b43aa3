/*
 * Captures microphone PCM through one read loop per capture, launched in a private scope.
 * setSource and configure change what the next AudioRecord is built with, and they restart a
 * running capture through stopSource and then startCapture. Each read fills a pooled buffer, and
 * the buffer goes back to the pool when its frame is closed, so every path of the loop either
 * passes the frame on or closes it. After release, startCapture throws.
 */
package app.audio

import android.media.AudioRecord
import android.util.Log
import app.media2.MutableRawFrame
import app.media.MediaUtilsKt
import app.media2.ObjectPool
import app.source.SourceConfig
import audio.AudioSourceFactory
import encoding.AudioEncoderConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The microphone: an AudioRecord read loop that cuts PCM into frames, runs them through
 * [processors] (zeroed while [state] is muted) and, while [streamer] is active, hands them to
 * [frameListener] (the encoder); otherwise the frame is dropped once processed.
 */
class AudioInput(dispatcher: CoroutineDispatcher) {
    class State {
        @Volatile
        @JvmField
        var muted = false
    }

    /** A consumer of the captured audio and whether it is taking frames now. */
    class Consumer {
        val active = MutableStateFlow(false)
    }

    class Runtime(val dispatcher: CoroutineDispatcher)

    @JvmField
    val state = State()
    /**
     * Copy-on-write, so processors can be added or removed while the loop iterates; each frame
     * sees one snapshot.
     */
    val processors: MutableList<AudioProcessor> = CopyOnWriteArrayList()
    val isReleased = AtomicBoolean(false)
    val recorder = Consumer()
    val streamer = Consumer()
    val runtime = Runtime(dispatcher)
    val isCapturing = MutableStateFlow(false)

    var sourceFactory = AudioSourceFactory(android.media.MediaRecorder.AudioSource.DEFAULT, AudioSourceFactory.defaults)
        private set
    var config: AudioEncoderConfig? = null
        private set
    /**
     * Copied into a local once per frame, so it can be cleared or replaced without the loop
     * calling null.
     */
    var frameListener: (suspend (MutableRawFrame) -> Unit)? = null

    /**
     * With a SupervisorJob, a loop that fails does not cancel the scope, so later captures can
     * still launch in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val bufferPool = ObjectPool(0)
    private var record: AudioRecord? = null
    private var job: Job? = null

    /** Uses [factory] from now on; a running capture restarts on the new source. */
    suspend fun setSource(factory: AudioSourceFactory) {
        if (factory == sourceFactory) return
        sourceFactory = factory
        restartIfCapturing()
    }

    /** Captures with [config]'s rate and channels; a running capture restarts when they change. */
    suspend fun configure(config: AudioEncoderConfig) {
        val previous = this.config
        this.config = config
        // A first config finds nothing running, because startCapture waits for one. After that,
        // only a new sample rate or channel layout restarts capture, as a change from 44100 to
        // 48000 Hz would.
        if (previous == null || !MediaUtilsKt.isSameSourceConfig(sourceConfig(previous), sourceConfig(config))) restartIfCapturing()
    }

    private fun sourceConfig(config: AudioEncoderConfig) = SourceConfig(config.sampleRate, config.channelConfig)

    private suspend fun restartIfCapturing() {
        if (isCapturing.value) {
            stopSource()
            startCapture()
        }
    }

    /** Opens the microphone and starts the read loop; does nothing until a config is set. */
    suspend fun startCapture() {
        if (isReleased.get()) throw IllegalStateException("Input is released")
        if (isCapturing.value) return
        val config = config ?: run {
            Log.w(TAG, "startCapture: no audio config yet", null)
            return
        }
        val record = sourceFactory.create(config.sampleRate, config.channelConfig)
        this.record = record
        record.startRecording()
        isCapturing.value = true
        // 20 ms of 16-bit PCM a frame.
        val frameSize = config.sampleRate / 50 * config.channelCount * 2
        job = scope.launch {
            while (isActive) {
                val buffer = bufferPool.acquireBuffer(frameSize)
                val read = record.read(buffer, frameSize)
                // A read of zero bytes returns the buffer and reads again; a negative AudioRecord
                // error code ends the loop.
                if (read <= 0) {
                    bufferPool.releaseBuffer(buffer)
                    if (read < 0) {
                        Log.e(TAG, "AudioRecord read failed: $read", null)
                        break
                    }
                    continue
                }
                buffer.position(0).limit(read)
                if (state.muted) {
                    for (i in 0 until read) buffer.put(i, 0)
                }
                var frame = MutableRawFrame().apply {
                    rawBuffer = buffer
                    timestampUs = System.nanoTime() / 1000
                    onClosed = { _: Any? -> if (!bufferPool.closed.get()) bufferPool.releaseBuffer(buffer) }
                }
                try {
                    // A processor may return a different frame; whichever frame the last processor
                    // returns is the one passed on or closed.
                    for (processor in processors) frame = processor.process(frame)
                    val listener = frameListener
                    if (streamer.active.value && listener != null) listener(frame) else frame.close()
                } catch (e: Throwable) {
                    // A failing processor or listener costs one frame. A cancellation thrown
                    // inside the listener is caught here too, and the loop then ends at its
                    // isActive check.
                    Log.w(TAG, "Audio frame dropped: ${e.message}", null)
                    frame.close()
                }
            }
        }
    }

    /** Stops the read loop and closes the microphone. */
    suspend fun stopSource() {
        // The loop is joined before the record is stopped, so it is no longer using the
        // AudioRecord when the record is released.
        job?.cancelAndJoin()
        job = null
        record?.let {
            runCatching { it.stop() }
            it.release()
        }
        record = null
        isCapturing.value = false
    }

    suspend fun release() {
        if (isReleased.getAndSet(true)) return
        stopSource()
        bufferPool.close()
        scope.cancel()
    }

    companion object {
        const val TAG = "AudioInput"
    }
}
