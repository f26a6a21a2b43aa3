/*
 * Owns a single camera-and-microphone streaming session and moves it through its lifecycle: it
 * creates the session, fits encoders to what the device can do, connects to a server, and tears it
 * all down again. prepare builds the session under the mutex, picks an audio input, registers a
 * rotation listener, starts flow collectors, and applies the config through reconfigure.
 * reconfigure runs configureEncoders, which calls selectProfile, tuneFrameRate and
 * configureStabilization, and then swaps the bitrate regulator. startStream reconfigures, connects
 * on the IO dispatcher and, once live, launches a reconnect loop; connection failures are mapped
 * to user-facing text by toStreamError. The volatile fields hold state shared by these calls, and
 * publishStatus reads them to send snapshots to the status listener.
 */
package broadcast

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecList
import android.media.MediaRecorder
import android.os.BatteryManager
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.util.Size
import audio.AudioSourceFactory
import app.bitrate2.BitrateRegulatorConfig as BitrateRanges
import camera.CameraSource
import app.camera3.CameraIoUtils
import dynamicrange.DynamicRange
import encoders.EncoderCapabilities
import encoding.AudioEncoderConfig
import encoding.EncoderProfile
import encoding.VideoEncoderConfig
import events.StatusEventSink
import io.flutter.plugin.platform.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import outputs.OutputState
import app.bitrate.EncodingSession as RegulatorController
import app.bitrate.StreamConfig as RegulatorSettings
import app.util.selectAndOpenCamera as createStreamer
import app.util.runPipeline
import app.session.MediaSession as CameraStreamer
import app.broadcast.BroadcastException as StreamException
import app.broadcast.ConnectionErrorHandler
import app.broadcast.ConnectionState
import app.broadcast.RotationListener
import app.broadcast.NetworkSupervisor
import app.broadcast.StreamConfig
import app.broadcast.StreamSettings as AdaptiveRegulatorFactory
import app.broadcast.startStreamWithTimeout
import app.broadcast.statusTicker
import app.broadcast.reconnectLoop
import app.session.close
import app.session.setAudioSource
import java.security.InvalidParameterException
import java.util.Locale
import kotlin.math.log10

object BroadcastEngine {

    /**
     * Builds one status snapshot and sends it to statusListener. The battery is polled at most
     * once every five seconds. The audio peak is reset on each send, so every snapshot reports the
     * loudest sample since the previous one.
     */
    @JvmStatic
    fun publishStatus() {
        val now = SystemClock.elapsedRealtime()
        // Throttles the battery read. If the last poll was under 5000 ms ago, the cached
        // batteryPercent and tempC are sent unchanged.
        if (now - lastBatteryPollMs >= 5_000L) {
            lastBatteryPollMs = now
            appContext?.let { ctx ->
                try {
                    // Passing a null receiver returns the current sticky battery intent without
                    // registering anything, so there is nothing to unregister later.
                    val intent = ctx.registerReceiver(
                        null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                    if (intent != null) {
                        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                        // The level is scaled to a percentage, so level 45 with scale 50 gives 90.
                        // A missing extra (-1) or a zero scale leaves the previous value in place.
                        if (level >= 0 && scale > 0) batteryPercent = level * 100 / scale
                        val t = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                        // The temperature extra is in tenths of a degree Celsius, so 312 becomes
                        // 31.2. Zero or negative readings are ignored.
                        if (t > 0) tempC = t / 10f
                    }
                } catch (e: Throwable) {
                    Log.w("BroadcastEngine", "تعذّرت قراءة البطارية", e)
                }
            }
        }
        val session = currentSession()
        val streaming = state == ConnectionState.LIVE
        val elapsedMs = if (streaming && streamStartMs > 0L)
            SystemClock.elapsedRealtime() - streamStartMs else 0L
        // With no listener the method returns here, before the peak reset below. The meter
        // therefore keeps its running peak until a listener is attached.
        val sink = statusListener ?: return
        val monitor = netMonitor
        // Without a network monitor the transport is reported as an em dash.
        val transport = if (monitor != null) monitor.networkType else "\u2014"
        val peakRaw = audioMeter.peak
        // Clears the peak after reading it, so the next snapshot starts measuring from silence.
        audioMeter.peak = 0f
        // Converts the linear peak to dBFS. For example, 0.5 gives 20·log10(0.5) ≈ -6.0 dB. Values
        // at or below 0.0001 (-80 dB) are reported as the -60 dB floor, and results are clamped to
        // -60..0.
        val peakDb = if (peakRaw <= 0.0001f) -60f else {
            val db = 20f * log10(peakRaw)
            db.coerceIn(-60f, 0f)
        }
        // isRecording is always false and recordedPath always null in this snapshot. The bitrates
        // read 0 when there is no session or encoder.
        sink.send(mapOf(
            "status" to state.label,
            "videoBitrate" to (session?.pipeline?.output?.videoEncoder?.bitrate ?: 0),
            "audioBitrate" to (session?.pipeline?.output?.audioEncoder?.bitrate ?: 0),
            "elapsedMs" to elapsedMs,
            "isRecording" to false,
            "recordedPath" to null,
            "message" to statusMessage,
            "retryCount" to retryCount,
            "activeWidth" to (activeSize?.width ?: 0),
            "activeHeight" to (activeSize?.height ?: 0),
            "activeFps" to activeFps,
            "fpsMismatch" to fpsMismatch,
            "audioDevice" to audioSource,
            "transport" to transport,
            "battery" to batteryPercent,
            "temperature" to tempC,
            "audioPeakDb" to peakDb,
        ))
    }

    /**
     * Holds the current session, or null when none exists. prepare sets it and stopEngine clears
     * it. Every method that works on the camera or pipeline looks it up through currentSession.
     */
    val streamerState = MutableStateFlow<CameraStreamer?>(null)
    /**
     * Read-only view of the session for observers that must not replace it.
     */
    val streamerFlow = streamerState.asStateFlow()

    @JvmStatic
    fun currentSession(): CameraStreamer? = streamerState.value
    /**
     * Must be set before prepare, which throws without it. configureEncoders also skips the camera
     * frame-rate lookup while it is null.
     */
    @JvmField @Volatile var appContext: Context? = null
    var platformRegistry: f_2? = null

    /**
     * Created with the registry in createOutputs and removed from it in stopEngine.
     */
    var receiver: RotationListener? = null

    /**
     * Runs the status ticker. prepare starts it only when none is active, and stopEngine cancels
     * and joins it.
     */
    var statusTickerJob: Job? = null
    /**
     * Runs the reconnect loop started by startStream. stopStream and stopEngine cancel and join it
     * before tearing down.
     */
    var connectionJob: Job? = null
    /** The collectors of the current streamer's flows, cancelled with it in stopEngine. */
    var streamerJobs: List<Job> = emptyList()

    /**
     * Its networkType feeds the transport field and the network hints in toStreamError. stopEngine
     * unbinds its process network.
     */
    @JvmField @Volatile var netMonitor: NetworkSupervisor? = null
    /**
     * The config most recently passed to reconfigure.
     */
    @JvmField var lastConfig: StreamConfig? = null

    /** True while the user wants the stream on air. */
    @JvmField @Volatile
    var streaming = false
    @JvmField @Volatile var statusListener: StatusEventSink? = null
    /**
     * Written through status, which also publishes it. It starts as IDLE, and stopEngine returns
     * it to IDLE.
     */
    @Volatile var state = ConnectionState.IDLE
    @Volatile var statusMessage: String? = null
    /**
     * Reset to 0 when a stream starts and when it stops.
     */
    @JvmField @Volatile var retryCount = 0
    /**
     * Set when the stream goes live. 0 means not live, and publishStatus then reports an elapsed
     * time of 0.
     */
    var streamStartMs = 0L
    var lastBatteryPollMs = 0L
    @JvmField @Volatile var targetVideoBitrate = 0

    /**
     * The frame size that configureEncoders settled on, which may be an encoder-aligned size
     * rather than the requested one.
     */
    @Volatile var activeSize: Size? = null
    /**
     * The frame rate actually in use. configureEncoders sets it, and tuneFrameRate may then
     * replace it with the upper end of the camera range it chose.
     */
    @Volatile var activeFps: Int = 0
    /**
     * -1 and -1f are sent until the first battery poll yields a valid reading.
     */
    @Volatile var batteryPercent = -1
    @Volatile var tempC = -1f
    /**
     * Attached once to the audio processors in selectAudioSource. publishStatus reads and resets
     * its peak.
     */
    val audioMeter = AudioLevelMeter()

    /**
     * The label sent as audioDevice: a USB device's product name, or "Phone mic".
     */
    @Volatile var audioSource = "Phone mic"
    /**
     * Only the fallback path of tuneFrameRate sets it. configureEncoders clears it before each
     * attempt.
     */
    @Volatile var fpsMismatch = false
    @JvmField @Volatile var armed = true

    val backoffSec = listOf(1L, 2L, 3L, 5L, 8L, 13L)

    /**
     * SupervisorJob keeps one failing collector or loop from cancelling its siblings. The
     * immediate Main dispatcher runs them on the main thread.
     */
    val bgScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Serializes session creation, reconfiguration and teardown. A Mutex is not reentrant, so code
     * already inside withLock must call reconfigure directly, never applyConfig, or it will
     * deadlock.
     */
    val mutex = Mutex()

    /**
     * Called once per newly created session by prepare. It replaces any earlier registry and
     * listener references.
     */
    @JvmStatic
    fun createOutputs(context: Context) {
        val registry = f_2(context)
        val rcv = RotationListener()
        // The listener is added and enabled inside one synchronized block. stopEngine mirrors this
        // with a matching block that removes the listener and disables once none remain.
        synchronized(registry.d) {
            registry.b.add(rcv)
            registry.e.value.enable()
        }
        platformRegistry = registry
        receiver = rcv
    }

    /**
     * Chooses the first codec profile, in the preferred order for the MIME type, that the encoder
     * reports. That profile is paired with its highest reported level. An unknown MIME type throws
     * InvalidParameterException. If no profile matches, including when the encoder reports no
     * levels at all, UnsupportedOperationException is thrown.
     */
    @JvmStatic
    fun selectProfile(
        call: StreamConfig, desiredSize: Size, desiredFps: Int,
        bitrate: Int,
    ): VideoEncoderConfig {
        val mime = call.videoMimeType
        var target = bitrate
        // With adaptive bitrate the encoder starts at half the target, but never below the
        // minimum. A target of 6,000,000 with a minimum of 2,000,000 starts at 3,000,000; with a
        // minimum of 4,000,000 it starts at 4,000,000.
        if (call.adaptiveBitrate) {
            val floor = (target * 0.5).toInt()
            target = if (floor >= call.minVideoBitrate) floor else call.minVideoBitrate
        }
        val preferred = when (mime) {
            "video/3gpp" -> VideoEncoderConfig.h263Profiles
            "video/av01" -> VideoEncoderConfig.av1Profiles
            "video/hevc" -> VideoEncoderConfig.hevcProfiles
            "video/apv" -> VideoEncoderConfig.apvProfiles
            "video/avc" -> VideoEncoderConfig.avcProfiles
            "video/x-vnd.on2.vp8" -> VideoEncoderConfig.vp8Profiles
            "video/x-vnd.on2.vp9" -> VideoEncoderConfig.vp9Profiles
            else -> throw InvalidParameterException("Profile for $mime is not supported")
        }
        val levels = EncoderCapabilities.profileLevels(mime)
        // The loop order is the preference order, so an earlier profile wins even if a later one
        // has a higher level.
        for (profile in preferred) {
            if (levels.isEmpty()) continue
            if (levels.any { it.profile == profile }) {
                val maxLevel = EncoderCapabilities.profileLevels(mime)
                    .filter { it.profile == profile }
                    .maxOf { it.level }
                // A failed dynamic-range lookup does not abort selection; the profile is treated
                // as default range.
                val dynamicRange = try {
                    CameraIoUtils.profileFor(mime, profile)
                } catch (e: Throwable) {
                    DynamicRange.DEFAULT
                }
                // Default-range profiles and other profiles are built with different argument
                // sets. Keep the two branches in step with what EncoderProfile expects.
                val profileSpec = if (dynamicRange == DynamicRange.DEFAULT)
                    EncoderProfile(profile, maxLevel, 0, DynamicRange.DEFAULT, 1)
                else
                    EncoderProfile(profile, maxLevel, 6, dynamicRange, 0)
                return VideoEncoderConfig(
                    mime, target, desiredSize, desiredFps, 2.0f, profileSpec, { },
                )
            }
        }
        throw UnsupportedOperationException("Failed to find a profile for $mime")
    }

    /**
     * Locks the camera's auto-exposure frame-rate range to match fps. The first choice is a fixed
     * range at fps or twice fps. Next comes the range ending at one of those rates with the
     * highest lower bound. Failing both, it locks to a fixed 30, then 24, then the fastest fixed
     * range and marks a mismatch. It does nothing when there is no camera session or no ranges,
     * and errors are only logged.
     */
    suspend fun tuneFrameRate(fps: Int) {
        val session = currentSession() ?: return
        val camera = session.videoInput?.sourceFlow?.value as? CameraSource ?: return
        try {
            val ranges = camera.settings.characteristics
                .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: return
            Log.i("BroadcastEngine",
                "\u0645\u062f\u064a\u0627\u062a \u0627\u0644\u0625\u0637\u0627\u0631\u0627\u062a \u0627\u0644\u0645\u062a\u0627\u062d\u0629: "
                    + ranges.joinToString())
            // Example: fps 30 with ranges [15,30], [30,30] and [24,60] picks [30,30]. If only
            // [15,60] were offered, the second search would pick it and activeFps would become 60.
            val candidates = listOf(fps, fps * 2)
            // A fixed range at the requested rate (or double it) first, then the widest range ending there.
            val block = candidates.firstNotNullOfOrNull { wanted ->
                ranges.firstOrNull { it.lower == wanted && it.upper == wanted }
            } ?: candidates.firstNotNullOfOrNull { wanted ->
                ranges.filter { it.upper == wanted }.maxByOrNull { it.lower }
            }
            if (block != null) {
                camera.settings.setOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, block)
                // The upper bound becomes the active rate. configureEncoders compares it with the
                // rate it tried and rebuilds the pipeline if they differ.
                activeFps = block.upper
                Log.i("BroadcastEngine",
                    "\u062b\u064f\u0628\u0651\u062a \u0645\u0639\u062f\u0644 \u0627\u0644\u0625\u0637\u0627\u0631\u0627\u062a \u0639\u0644\u0649 "
                        + block)
                return
            }
            // Example: fps 25 with ranges [15,30] and [30,30] matches nothing for 25 or 50, so it
            // falls back to [30,30] with fpsMismatch set.
            val fallback = listOf(30, 24).firstNotNullOfOrNull { wanted ->
                ranges.firstOrNull { it.lower == wanted && it.upper == wanted }
            } ?: ranges.filter { it.lower == it.upper }.maxByOrNull { it.upper }
            if (fallback == null) {
                Log.w("BroadcastEngine",
                    "\u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u062f\u0649 \u062b\u0627\u0628\u062a. \u0627\u0644\u0645\u062a\u0627\u062d: "
                        + ranges.joinToString())
                return
            }
            camera.settings.setOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fallback)
            activeFps = fallback.upper
            fpsMismatch = true
            val available = ranges.joinToString()
            Log.w("BroadcastEngine",
                "\u0644\u0627 \u064a\u062f\u0639\u0645 " + fps
                    + " \u2014 \u062b\u064f\u0628\u0651\u062a \u0639\u0644\u0649 " + fallback
                    + ". \u0627\u0644\u0645\u062a\u0627\u062d: " + available)
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u062a\u062b\u0628\u064a\u062a \u0645\u0639\u062f\u0644 \u0627\u0644\u0625\u0637\u0627\u0631\u0627\u062a",
                e)
        }
    }

    /**
     * Tries size and frame-rate pairs until runPipeline accepts one, then tunes the camera to that
     * pair. If every pair fails it throws StreamException with code resolution_unsupported,
     * carrying the last failure as the cause. The frame size is never lowered below the requested
     * one; only encoder alignment may change it.
     */
    @JvmStatic
    suspend fun configureEncoders(
        streamer: CameraStreamer, audioConfig: AudioEncoderConfig, config: StreamConfig,
    ) {
        val requestedSize = Size(config.width, config.height)
        var cameraFps = config.fps
        if (appContext != null) {
            val camera = currentSession()?.videoInput?.sourceFlow?.value as? CameraSource
            if (camera != null) {
                try {
                    val ranges = camera.settings.characteristics
                        .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                    if (ranges != null) {
                        // Repeats the search that tuneFrameRate will run, so the first attempt
                        // already uses the rate the camera will be locked to. Both searches must
                        // stay in step.
                        val candidates = listOf(cameraFps, cameraFps * 2)
                        val range = candidates.firstNotNullOfOrNull { wanted ->
                            ranges.firstOrNull { it.lower == wanted && it.upper == wanted }
                        } ?: candidates.firstNotNullOfOrNull { wanted ->
                            ranges.filter { it.upper == wanted }.maxByOrNull { it.lower }
                        }
                        cameraFps = range?.upper
                            ?: listOf(30, 24).firstNotNullOfOrNull { wanted ->
                                ranges.firstOrNull { it.lower == wanted && it.upper == wanted }?.upper
                            }
                            ?: ranges.filter { it.lower == it.upper }.maxOfOrNull { it.upper }
                            ?: cameraFps
                    }
                } catch (e: Throwable) {
                    Log.w("BroadcastEngine",
                        "\u062a\u0639\u0630\u0651\u0631 \u0642\u0631\u0627\u0621\u0629 \u0645\u0639\u062f\u0644\u0627\u062a \u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0627",
                        e)
                }
            }
        }
        // Candidate rates are the camera rate, then 30, 25, 24, 20 and 15, with duplicates
        // removed. Each is paired with the requested size and, if different, the aligned size.
        val attempts = listOf(cameraFps, 30, 25, 24, 20, 15).distinct()
            .map { requestedSize to it }
            .flatMap { (size, fps) ->
                val mime = config.videoMimeType
                // Round the size up to the first encoder's alignment that accepts it.
                var aligned = size
                try {
                    // Takes the first encoder for this MIME type whose aligned and clamped size it
                    // reports as supported. An encoder that throws when its capabilities are read
                    // is skipped.
                    for (info in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
                        if (!info.isEncoder) continue
                        if (info.supportedTypes.none { it.equals(mime, ignoreCase = true) }) continue
                        val capabilities = try {
                            info.getCapabilitiesForType(mime).videoCapabilities
                        } catch (e: Throwable) {
                            null
                        } ?: continue
                        val widthAlignment = capabilities.widthAlignment.coerceAtLeast(1)
                        val heightAlignment = capabilities.heightAlignment.coerceAtLeast(1)
                        // Rounds up to the next multiple of the alignment. With a height of 1080
                        // and an alignment of 16, (1080+15)/16*16 = 1088; a width of 1920 stays
                        // 1920.
                        val roundedWidth = (size.width + widthAlignment - 1) / widthAlignment * widthAlignment
                        val roundedHeight = (size.height + heightAlignment - 1) / heightAlignment * heightAlignment
                        // Clamps the rounded size into the encoder's supported width and height
                        // ranges before the final support check.
                        val width = roundedWidth.coerceIn(
                            capabilities.supportedWidths.lower, capabilities.supportedWidths.upper)
                        val height = roundedHeight.coerceIn(
                            capabilities.supportedHeights.lower, capabilities.supportedHeights.upper)
                        if (capabilities.isSizeSupported(width, height)) {
                            if (width != size.width || height != size.height) {
                                Log.i("BroadcastEngine",
                                    "\u0645\u062d\u0627\u0630\u0627\u0629 " + size.width + "x" + size.height
                                        + " \u2192 " + width + "x" + height + " (" + info.name
                                        + " \u064a\u0634\u062a\u0631\u0637 " + widthAlignment
                                        + "\u00d7" + heightAlignment + ")")
                            }
                            aligned = Size(width, height)
                            break
                        }
                    }
                } catch (e: Throwable) {
                    Log.w("BroadcastEngine",
                        "\u062a\u0639\u0630\u0651\u0631 \u0642\u0631\u0627\u0621\u0629 \u0642\u062f\u0631\u0627\u062a \u0627\u0644\u0645\u064f\u0631\u0645\u0650\u0651\u0632",
                        e)
                }
                // The requested size is always tried before its aligned form at each rate. So
                // 1920x1080@30 comes before 1920x1088@30.
                if (aligned == size) listOf(size to fps) else listOf(size to fps, aligned to fps)
            }
            .distinct()
        var lastError: Throwable? = null
        for ((size, fps) in attempts) {
            val bitrate = config.videoBitrate
            try {
                streamer.runPipeline(audioConfig, selectProfile(config, size, fps, bitrate))
                // The active values are recorded before tuneFrameRate, so a change in activeFps
                // afterwards shows that the camera settled on a different rate.
                activeSize = size
                activeFps = fps
                fpsMismatch = false
                tuneFrameRate(fps)
                configureStabilization()
                // When the camera locked a different rate, the pipeline is rebuilt with that rate
                // so the encoder matches the frames it will receive.
                if (activeFps != fps) {
                    streamer.runPipeline(audioConfig, selectProfile(config, size, activeFps, bitrate))
                    Log.i("BroadcastEngine",
                        "\u0623\u064f\u0639\u064a\u062f \u0636\u0628\u0637 \u0627\u0644\u0645\u064f\u0631\u0645\u0650\u0651\u0632 \u0639\u0644\u0649 "
                            + activeFps
                            + " \u0625\u0637\u0627\u0631\u0627\u064b \u0644\u064a\u0637\u0627\u0628\u0642 \u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0627")
                }
                val actual = "${size.width}x${size.height}@$activeFps"
                // The notice is shown only when the final rate differs from the configured one;
                // otherwise the message is cleared.
                statusMessage = if (activeFps == config.fps) null else
                    "This phone does not support ${config.fps} fps. Locked to $activeFps for steady motion - conversion to 1080i50 will show slight judder."
                Log.i("BroadcastEngine",
                    "\u0627\u0644\u062a\u0631\u0645\u064a\u0632 \u0627\u0644\u0641\u0639\u0644\u064a: "
                        + actual + " @ " + bitrate / 1000 + " kb/s")
                return
            } catch (e: Throwable) {
                lastError = e
                Log.w("BroadcastEngine",
                    "\u0631\u064f\u0641\u0636 " + size.width + "x" + size.height + "@" + fps
                        + ": " + e.message)
            }
        }
        throw StreamException(
            "This device cannot encode ${config.width}x${config.height}. Choose a lower quality preset in Settings - the app will not change the frame size on its own, because that would interrupt the picture on air.",
            "resolution_unsupported", lastError)
    }

    @JvmStatic
    fun toStreamError(error: Throwable, config: StreamConfig?): StreamException {
        val text = (error.message ?: error.javaClass.simpleName).lowercase(Locale.ROOT)
        val isSrt = config?.protocol == "srt"
        val port = if (config != null) {
            Regex(":(\\d+)").find(config.url)?.groupValues?.getOrNull(1)
        } else {
            null
        }
        // A coroutine timeout is checked before the text matching and gets its own code, timeout.
        // Every other case gets stream_error.
        if (error is TimeoutCancellationException) {
            return StreamException(
                if (isSrt)
                    "No response from the server after 12 s. For SRT, confirm port " + (port ?: "") +
                        " is open on UDP and that the stream ID matches what the server expects."
                else
                    "No response from the server after 12 s. If the connection opens then drops, the app path or stream key most likely does not match the receiver.",
                "timeout", error)
        }
        // Branches are tested in order and the first match wins. "Connection timed out, rejected"
        // therefore maps to the timeout text, and any message containing "broken" lands in the
        // bandwidth branch.
        val message = when {
            "timed out" in text || "timeout" in text ->
                if (isSrt) "Connection timed out. Confirm UDP port " + (port ?: "") +
                    " is open - SRT uses UDP, not TCP."
                else "Connection to the server timed out. Check the address and that the port is open."
            "econnrefused" in text || "connection refused" in text ->
                "The server refused the connection. Check the receiver is running and the port is correct."
            "unknownhost" in text || "nodename" in text ->
                "Server not found. Check the hostname or IP address."
            "passphrase" in text || "badsecret" in text || "encryption" in text ->
                "The SRT passphrase does not match the server."
            "streamid" in text || "rejected" in text ->
                "The server rejected the stream. Check the stream ID or publish permission."
            "connection was broken" in text || "broken" in text ||
                "epollwait" in text || "nobuff" in text -> {
                val builder = StringBuilder(
                    "Connection broke - this network cannot carry the selected quality. Lower the bitrate in Settings")
                // Adds a hint that depends on the current transport, or just a full stop when it
                // is unknown.
                when (netMonitor?.networkType) {
                    "Wi-Fi" -> builder.append(", or move closer to the router - the Wi-Fi uplink is the limit here.")
                    "Mobile data" -> builder.append(", or switch to Wi-Fi if one is available.")
                    else -> builder.append(".")
                }
                builder.toString()
            }
            "enetunreach" in text || "network is unreachable" in text ->
                "No internet connection. Check mobile data or Wi-Fi."
            "permission" in text ->
                "Camera or microphone permission denied. Grant it in app settings."
            "codec" in text || "encoder" in text ->
                "This device does not support the selected encoder settings. Try a lower resolution or codec."
            else -> "Connection failed: " + (error.message ?: error.javaClass.simpleName)
        }
        return StreamException(message, "stream_error", error)
    }

    /**
     * Updates state and message together and publishes at once, so listeners never see a state
     * paired with an older message.
     */
    @JvmStatic
    fun status(state: ConnectionState, message: String?) {
        this.state = state
        statusMessage = message
        publishStatus()
    }

    /**
     * Holds the mutex so a config change cannot overlap prepare, startStream or the final teardown
     * in stopEngine.
     */
    suspend fun applyConfig(config: StreamConfig) {
        mutex.withLock {
            reconfigure(config)
        }
    }

    /**
     * Expects the caller to hold the mutex; every caller shown does. It returns silently with no
     * session. It re-runs encoder configuration and then replaces the bitrate regulator: adaptive
     * mode gets a new one, otherwise the old one is removed. Throws if the output has been
     * released.
     */
    suspend fun reconfigure(config: StreamConfig) {
        val streamer = currentSession() ?: return
        lastConfig = config
        targetVideoBitrate = config.videoBitrate
        val audioConfig = AudioEncoderConfig(
            config.audioBitrate, config.audioSampleRate,
            if (config.stereo) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO,
        )
        // Encoder probing and pipeline rebuilding run on the Default dispatcher, off the main
        // thread that bgScope uses.
        withContext(Dispatchers.Default) {
            configureEncoders(streamer, audioConfig, config)
        }
        // The adaptive video range runs from the minimum up to the configured bitrate. Audio is
        // pinned to a single value, and the interval is 1000 ms.
        val regulatorSettings = if (config.adaptiveBitrate) {
            RegulatorSettings(
                AdaptiveRegulatorFactory(),
                BitrateRanges(
                    Range(config.minVideoBitrate, config.videoBitrate),
                    Range(config.audioBitrate, config.audioBitrate),
                ),
                1000L,
            )
        } else {
            null
        }
        val output = streamer.pipeline.output
        if (output.released.get()) {
            throw IllegalStateException("Output is released")
        }
        // The previous regulator's job and scope are cancelled before replacement, so two
        // regulators never adjust the same encoders.
        output.regulatorController?.let { previous ->
            val scheduler = previous.scheduler
            scheduler.job?.cancel()
            scheduler.job = null
            scheduler.scope.cancel()
        }
        val controller = if (regulatorSettings != null) {
            val dispatcher = output.dispatcherProvider.default
            // A regulator needs a video encoder. The audio encoder may be absent.
            val videoEncoder = output.videoEncoder
                ?: throw IllegalArgumentException("Video encoder must be set")
            val audioEncoder = output.audioEncoder
            RegulatorController(
                audioEncoder, videoEncoder, output.endpoint, regulatorSettings.settings,
                dispatcher, regulatorSettings.monitor, regulatorSettings.intervalMs,
            )
        } else {
            null
        }
        output.regulatorController = controller
        if (controller == null) {
            Log.d("EncodingPipelineOutput", "Bitrate regulator controller removed", null)
            return
        }
        Log.d("EncodingPipelineOutput",
            "Bitrate regulator controller added: " + RegulatorController::class.java.simpleName, null)
        // While already streaming, the new regulator's scheduler is started here, but only if it
        // has no job yet.
        if (OutputState.isStreaming(output)) {
            val scheduler = output.regulatorController?.scheduler
            if (scheduler != null && scheduler.job == null) {
                scheduler.job = scheduler.scope.launch { scheduler.run() }
            }
        }
    }

    /**
     * Picks the microphone source. A USB audio input takes the MIC source. Otherwise the
     * UNPROCESSED source is used if the device reports support for it, else CAMCORDER. If setting
     * the source fails, it returns early, leaving the meter and the audioSource label unchanged.
     */
    suspend fun selectAudioSource(context: Context) {
        val streamer = currentSession() ?: return
        val preferred: AudioDeviceInfo?
        val sourceType: Int
        try {
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val devices = manager.getDevices(AudioManager.GET_DEVICES_INPUTS)
            Log.i("BroadcastEngine",
                "\u0645\u062f\u0627\u062e\u0644 \u0627\u0644\u0635\u0648\u062a: "
                    + devices.joinToString { "${it.productName} (type=${it.type})" })
            preferred = devices.firstOrNull {
                it.type == AudioDeviceInfo.TYPE_USB_DEVICE || it.type == AudioDeviceInfo.TYPE_USB_HEADSET
            }
            val unprocessed =
                manager.getProperty("android.media.property.SUPPORT_AUDIO_SOURCE_UNPROCESSED") == "true"
            sourceType = if (preferred != null) {
                MediaRecorder.AudioSource.MIC
            } else if (unprocessed) {
                MediaRecorder.AudioSource.UNPROCESSED
            } else {
                MediaRecorder.AudioSource.CAMCORDER
            }
            streamer.setAudioSource(AudioSourceFactory(sourceType, emptySet()))
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u0636\u0628\u0637 \u0645\u0635\u062f\u0631 \u0627\u0644\u0635\u0648\u062a\u060c \u0633\u064a\u064f\u0633\u062a\u062e\u062f\u0645 \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a",
                e)
            return
        }
        try {
            val processors = streamer.audioInput?.processors
            // The contains check keeps the meter from being added twice when the source is
            // selected again.
            if (processors != null && !processors.contains(audioMeter)) {
                processors.add(audioMeter)
                Log.i("BroadcastEngine",
                    "\u0631\u064f\u0643\u0651\u0628 \u0645\u0642\u064a\u0627\u0633 \u0645\u0633\u062a\u0648\u0649 \u0627\u0644\u0635\u0648\u062a")
            }
            audioSource = preferred?.productName?.toString() ?: "Phone mic"
            Log.i("BroadcastEngine",
                "\u0645\u0635\u062f\u0631 \u0627\u0644\u0635\u0648\u062a: " + audioSource + " (source=" + sourceType
                    + ") \u0628\u0644\u0627 \u062a\u0623\u062b\u064a\u0631\u0627\u062a")
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u0636\u0628\u0637 \u0645\u0635\u062f\u0631 \u0627\u0644\u0635\u0648\u062a\u060c \u0633\u064a\u064f\u0633\u062a\u062e\u062f\u0645 \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a",
                e)
        }
    }

    /**
     * Turns off electronic video stabilization and, where available, turns on optical
     * stabilization. It then sets continuous-video autofocus. The two try blocks are independent,
     * so focus is still set if the stabilization step fails. It runs after each successful encoder
     * setup and whenever the camera source changes.
     */
    suspend fun configureStabilization() {
        val streamer = currentSession() ?: return
        val camera = streamer.videoInput?.sourceFlow?.value as? CameraSource ?: return
        try {
            val stabilization = camera.settings.stabilization
            val videoMode = stabilization.request.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE)
            if (videoMode == CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                stabilization.disableVideoStabilization()
                Log.i("BroadcastEngine",
                    "\u0623\u064f\u0637\u0641\u0626 \u0627\u0644\u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a (EIS) \u2014 \u064a\u0634\u0648\u0651\u0647 \u0627\u0644\u0635\u0648\u0631\u0629 \u0648\u064a\u062e\u0641\u0636 \u062d\u062f\u0651\u062a\u0647\u0627")
            }
            if (stabilization.available) {
                val opticalMode = stabilization.request.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE)
                if (opticalMode != CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    stabilization.setOpticalStabilization(true)
                    Log.i("BroadcastEngine",
                        "\u0641\u064f\u0639\u0651\u0644 \u0627\u0644\u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0628\u0635\u0631\u064a (OIS)")
                }
            }
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u0636\u0628\u0637 \u0627\u0644\u062a\u062b\u0628\u064a\u062a",
                e)
        }
        try {
            camera.settings.setOption(
                CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            Log.i("BroadcastEngine",
                "\u0627\u0644\u062a\u0631\u0643\u064a\u0632: \u0645\u0633\u062a\u0645\u0631 \u0644\u0648\u0636\u0639 \u0627\u0644\u0641\u064a\u062f\u064a\u0648 (\u064a\u0645\u0646\u0639 \u062a\u0646\u0641\u0651\u0633 \u0627\u0644\u0635\u0648\u0631\u0629)")
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u0636\u0628\u0637 \u0648\u0636\u0639 \u0627\u0644\u062a\u0631\u0643\u064a\u0632",
                e)
        }
    }

    /**
     * Creates the session on first use, then applies the config on every call. It starts audio
     * capture for metering, moves IDLE or ERROR to READY, and makes sure one status ticker runs.
     * Everything happens under the mutex, and it throws if appContext was never set.
     */
    suspend fun prepare(config: StreamConfig) {
        mutex.withLock {
            val context = appContext
                ?: throw IllegalArgumentException("BroadcastEngine.attach \u0644\u0645 \u062a\u064f\u0633\u062a\u062f\u0639\u064e")
            if (currentSession() == null) {
                val created = createStreamer(context)
                streamerState.value = created
                // The audio source is chosen before the rotation listener is registered and before
                // the collectors start.
                selectAudioSource(context)
                createOutputs(context)
                val streamer = currentSession()
                if (streamer != null) {
                    streamerJobs = listOf(
                        bgScope.launch {
                            // Re-applies stabilization and focus each time the camera source
                            // emits, because a new camera starts with its own request settings.
                            streamer.videoInput?.sourceFlow?.collect { configureStabilization() }
                        },
                        // Streamer errors: RECONNECTING while streaming, else ERROR.
                        bgScope.launch { streamer.audioSource.collect(ConnectionErrorHandler.INSTANCE) },
                    )
                }
            }
            // Runs even when the session already exists, so calling prepare again applies a new
            // config to the same session.
            reconfigure(config)
            try {
                // Capture starts before streaming so the audio meter has data while previewing. A
                // failure here is logged and preparation continues.
                currentSession()?.audioInput?.startCapture()
                Log.i("BroadcastEngine",
                    "\u0628\u062f\u0623 \u0627\u0644\u062a\u0642\u0627\u0637 \u0627\u0644\u0635\u0648\u062a \u0644\u0644\u0645\u0639\u0627\u064a\u0646\u0629")
            } catch (e: Throwable) {
                Log.w("BroadcastEngine",
                    "\u062a\u0639\u0630\u0651\u0631 \u0628\u062f\u0621 \u0627\u0644\u062a\u0642\u0627\u0637 \u0627\u0644\u0635\u0648\u062a",
                    e)
            }
            // Only IDLE or ERROR become READY, so a repeat prepare during CONNECTING or LIVE does
            // not overwrite that state.
            if (state == ConnectionState.IDLE || state == ConnectionState.ERROR) {
                status(ConnectionState.READY, null)
            }
            val ticker = statusTickerJob
            // Only one ticker runs. It publishes status every 100 ms while the UI is visible, else
            // every second, until it is cancelled.
            if (ticker == null || !ticker.isActive) {
                statusTickerJob = bgScope.launch { statusTicker() }
            }
        }
    }

    /**
     * Requires a prepared session and a non-blank URL, and checks both before taking the mutex. It
     * reconfigures, connects, goes LIVE and starts the reconnect loop. On any failure it clears
     * streaming, publishes ERROR with the mapped message and throws that StreamException.
     */
    suspend fun startStream(config: StreamConfig) {
        val streamer = currentSession()
            ?: throw StreamException("Broadcast engine is not ready.", "not_ready", null)
        if (config.url.isBlank()) {
            throw StreamException("Server address is not set.", "no_url", null)
        }
        mutex.withLock {
            reconfigure(config)
        }
        // Set before connecting, because the error-handler collector looks at this flag to choose
        // between RECONNECTING and ERROR.
        streaming = true
        retryCount = 0
        status(ConnectionState.CONNECTING, "Connecting to server...")
        try {
            Log.i("BroadcastEngine", "startStream \u2192 " + config.protocol + " " + config.url)
            // The connection attempt runs on the IO dispatcher. A timeout there surfaces as
            // TimeoutCancellationException, which toStreamError maps to the 12 s message.
            withContext(Dispatchers.IO) {
                startStreamWithTimeout(streamer, config)
            }
            Log.i("BroadcastEngine",
                "startStream \u2713 \u0639\u0644\u0649 \u0627\u0644\u0647\u0648\u0627\u0621")
            // Elapsed time counts from the moment the stream is on air, not from the start of the
            // connection attempt.
            streamStartMs = SystemClock.elapsedRealtime()
            status(ConnectionState.LIVE, null)
            connectionJob?.cancel()
            // Any earlier connection loop is cancelled first. The new loop checks the connection
            // every second, reconnects with back-off, and ends once streaming is cleared.
            connectionJob = bgScope.launch { reconnectLoop() }
        } catch (e: Throwable) {
            streaming = false
            val error = toStreamError(e, config)
            status(ConnectionState.ERROR, error.message)
            throw error
        }
    }

    /**
     * Clears streaming and joins the reconnect loop before stopping the pipeline, so the loop
     * cannot reconnect mid-teardown. It does not take the mutex. The session stays in
     * streamerState, so a later prepare reuses it instead of creating a new one. It ends in READY
     * even if stopping threw.
     */
    suspend fun stopStream() {
        streaming = false
        connectionJob?.cancelAndJoin()
        connectionJob = null
        retryCount = 0
        val streamer = currentSession()
        try {
            if (streamer != null) {
                streamer.pipeline.stopStream()
                streamer.close()
            }
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062e\u0637\u0623 \u0623\u062b\u0646\u0627\u0621 \u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u0628\u062b",
                e)
        }
        streamStartMs = 0L
        status(ConnectionState.READY, null)
    }

    /**
     * Restores continuous-video autofocus, undoing the AF_OFF that setManualFocus sets.
     */
    suspend fun restoreAutoFocus() {
        val streamer = currentSession() ?: return
        val camera = streamer.videoInput?.sourceFlow?.value as? CameraSource ?: return
        try {
            camera.settings.setOption(
                CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            Log.i("BroadcastEngine",
                "\u0639\u0627\u062f \u0627\u0644\u062a\u0631\u0643\u064a\u0632 \u0625\u0644\u0649 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a \u0627\u0644\u0645\u0633\u062a\u0645\u0631")
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631\u062a \u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0644\u062a\u0631\u0643\u064a\u0632 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a",
                e)
        }
    }

    /** Sets a manual focus position in 0..1 and returns the focus distance in metres. */
    suspend fun setManualFocus(position: Float): Float? {
        val streamer = currentSession() ?: return null
        val camera = streamer.videoInput?.sourceFlow?.value as? CameraSource ?: return null
        try {
            // The minimum focus distance is in diopters. 0 or a missing value means a fixed-focus
            // lens, so null is returned.
            val minDistance = camera.settings.characteristics
                .get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f
            if (minDistance <= 0f) {
                Log.w("BroadcastEngine",
                    "\u0647\u0630\u0647 \u0627\u0644\u0639\u062f\u0633\u0629 \u0644\u0627 \u062a\u062f\u0639\u0645 \u0627\u0644\u062a\u0631\u0643\u064a\u0632 \u0627\u0644\u064a\u062f\u0648\u064a")
                return null
            }
            // Example: with a minimum of 10 diopters, position 0.5 gives 5 diopters, which is 0.2
            // m. Position 0 gives 0 diopters, reported as infinity.
            val diopters = position.coerceIn(0f, 1f) * minDistance
            // Autofocus is switched off first, because the lens focus distance is only honoured
            // while AF mode is OFF.
            camera.settings.setOption(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF)
            camera.settings.setOption(CaptureRequest.LENS_FOCUS_DISTANCE, diopters)
            val meters = if (diopters > 0f) 1f / diopters else Float.POSITIVE_INFINITY
            Log.i("BroadcastEngine",
                "\u062a\u0631\u0643\u064a\u0632 \u064a\u062f\u0648\u064a: " + diopters
                    + " \u062f\u064a\u0648\u0628\u062a\u0631 (~"
                    + (if (meters.isInfinite()) "\u221e" else String.format("%.2f", meters))
                    + " \u0645)")
            return meters
        } catch (e: Throwable) {
            Log.w("BroadcastEngine",
                "\u062a\u0639\u0630\u0651\u0631 \u0636\u0628\u0637 \u0627\u0644\u062a\u0631\u0643\u064a\u0632 \u0627\u0644\u064a\u062f\u0648\u064a",
                e)
            return null
        }
    }

    /**
     * Returns the new torch state. It returns false when there is no camera session or no flash. A
     * missing FLASH_MODE in the request is read as 0, which is FLASH_MODE_OFF.
     */
    suspend fun toggleTorch(): Boolean {
        val streamer = currentSession() ?: return false
        val camera = streamer.videoInput?.sourceFlow?.value as? CameraSource ?: return false
        val flash = camera.settings.flash
        if (!flash.available) return false
        val torchOn = (flash.request.get(CaptureRequest.FLASH_MODE) ?: 0) == CameraMetadata.FLASH_MODE_TORCH
        if (torchOn) {
            flash.setFlashMode(CameraMetadata.FLASH_MODE_OFF)
        } else {
            flash.setFlashMode(CameraMetadata.FLASH_MODE_TORCH)
        }
        return !torchOn
    }

    /**
     * Tears down in a fixed order. It clears streaming, joins the reconnect loop and ticker,
     * cancels the collectors, unregisters the rotation listener and unbinds the network. Under the
     * mutex it then stops, closes and releases the session and clears it, and finally publishes
     * IDLE.
     */
    suspend fun stopEngine() {
        streaming = false
        connectionJob?.cancelAndJoin()
        connectionJob = null
        statusTickerJob?.cancelAndJoin()
        statusTickerJob = null
        // The collectors are cancelled without joining; they end on the main dispatcher after this
        // returns.
        streamerJobs.forEach { it.cancel() }
        streamerJobs = emptyList()
        val rcv = receiver
        if (rcv != null) {
            platformRegistry?.let { p ->
                synchronized(p.d) {
                    p.b.remove(rcv)
                    // Disables once the last listener is gone, matching the enable in
                    // createOutputs.
                    if (p.b.isEmpty()) p.e.value.disable()
                }
            }
        }
        platformRegistry = null
        receiver = null
        netMonitor?.let { monitor ->
            try {
                // Passing null clears the process network binding. A failure is ignored so
                // teardown continues.
                monitor.connectivityManager.bindProcessToNetwork(null)
            } catch (e: Throwable) {
            }
            monitor.boundNetwork = null
            monitor.transportOverride = null
        }
        mutex.withLock {
            try {
                currentSession()?.pipeline?.stopStream()
                currentSession()?.close()
                currentSession()?.pipeline?.release()
            } catch (e: Throwable) {
                Log.w("BroadcastEngine",
                    "\u062e\u0637\u0623 \u0623\u062b\u0646\u0627\u0621 \u062a\u062d\u0631\u064a\u0631 \u0627\u0644\u0645\u062d\u0631\u0643",
                    e)
            }
            // Cleared even if release threw, so the next prepare builds a fresh session.
            streamerState.value = null
        }
        streamStartMs = 0L
        status(ConnectionState.IDLE, null)
    }
}
