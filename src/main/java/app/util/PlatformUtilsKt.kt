/*
 * Holds top-level helpers for opening client, socket and camera sessions, creating futures,
 * closing resources, checking ranges and computing progressions. selectAndOpenCamera picks a
 * camera id, reads the current display rotation and passes everything to openCamera. openCamera
 * builds the MediaSession, sets the camera and then applies any video setup.
 * adjustForDisplayRotation finds the display's physical size, using a device-specific fallback
 * when needed, and swaps the encoder resolution's width and height to match the requested
 * orientation. createFuture links a completer and an AdapterFuture to each other before handing
 * the completer to a resolver.
 */
@file:JvmName("PlatformUtilsKt")

package app.util

import android.app.UiModeManager
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.view.Display
import android.view.WindowManager
import preview.SurfaceProcessorFactory
import io.ktor.network.sockets.connection
import app.session.setCamera
import compat.DisplayApi30
import app.camera.getAllCameraIds
import app.camera.getBackFacingCameraIds
import device.readDisplaySize
import display.PhysicalDisplayMode
import encoder.AudioEncoderConfig
import encoder.VideoEncoderConfig
import futures.AdapterFuture
import futures.FutureCompleter
import futures.FutureResolver
import futures.PendingFuture
import app.camera3.getAppCameraManager
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.network.sockets.Socket
import java.io.Closeable
import java.util.concurrent.Executor
import io.ktor.http.URLBuilder as MediaFormatInfo
import app.media.MediaUtilsKt.surfaceOrientationToDegrees
import io.ktor.client.plugins.DefaultRequest as ClientPlugin
import codec.config.CodecFunctionDispatcher
import registry.Registry
import app.protocol.UriSchemeResolver
import resources.ResourceHandle
import resources.basic.BodyHandle
import resources.pooled.DelegatingHandle
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import app.session.MediaSession
import app.session.applyVideoSetup
import stream.DeviceConfig
import stream.StreamMode
import app.tasks.ResultCallback
import app.tasks.TaskRunnable
import app.time.MonotonicClock
import app.time.ValueTimeMark
import transport.SocketSession
import video.VideoSetup

/**
 * Connects with a new HTTP client and opens a [ClientSession]; the client is closed if this fails.
 *
 * @param info Media format info
 * @param startTime Start time
 */
internal suspend fun openClientSession(
    info: MediaFormatInfo,
    startTime: ValueTimeMark
): ClientSession {
    // The shared connector does the connect using the client created just below.
    val connector = ClientSession.connector
    val client = HttpClient(CIO) {
        // The DefaultRequest plugin is configured by invoking the dispatcher on the plugin's
        // config block.
        install(ClientPlugin) { CodecFunctionDispatcher(13).invoke(this) }
    }
    // The client is created before the try block. Any Throwable from connect, including
    // cancellation, closes it before rethrowing. On success, the client belongs to the returned
    // ClientSession.
    try {
        val url = connector.connect(info, client)
        return ClientSession(info, startTime, client, url)
    } catch (e: Throwable) {
        client.close()
        throw e
    }
}

/**
 * Creates a new [SocketSession] instance.
 *
 * @param socket Socket
 * @param urlBuilder Connection target
 */
internal fun createSocketConnection(
    socket: Socket,
    urlBuilder: MediaFormatInfo
): SocketSession {
    // The session's time mark is read from the monotonic clock when this wrapper is created, not
    // when the socket connected.
    val t = ValueTimeMark(MonotonicClock.elapsedNanos())
    return SocketSession(socket.connection(), urlBuilder, t)
}

/**
 * Compares the array slice starting at rangeOffset with other, element by element, using equals.
 * It returns false at once when the sizes differ. Example: array [a, b, c], offset 1, size 2 and
 * other [b, c] give true. There is no bounds check, so rangeOffset + rangeSize past the array's
 * end throws.
 */
internal fun rangeEquals(array: Array<out Any?>, rangeOffset: Int, rangeSize: Int, other: List<*>): Boolean {
    if (rangeSize == other.size) {
        for (i in 0 until rangeSize) {
            if (array[rangeOffset + i] != other[i]) {
                return false
            }
        }
        return true
    }
    return false
}

/**
 * Produces text such as "[y, z]" for offset 1 and length 2 over [x, y, z]. An element that is the
 * very list being printed is shown as "(this Collection)" so the output does not recurse into
 * itself. The capacity 2 + 3n is only a starting size hint.
 */
internal fun rangeToString(array: Array<out Any?>, rangeOffset: Int, rangeLength: Int, self: List<*>): String {
    val sb = StringBuilder(2 + rangeLength * 3)
    sb.append('[')
    for (i in 0 until rangeLength) {
        if (i > 0) sb.append(", ")
        val e = array[rangeOffset + i]
        if (e === self) sb.append("(this Collection)") else sb.append(e)
    }
    sb.append(']')
    return sb.toString()
}

fun addFutureListener(future: AdapterFuture, listener: ResultCallback?, executor: Executor) {
    // The listener, which may be null, is wrapped together with the future and registered on the
    // future's delegate to run on executor.
    val r = TaskRunnable(future, listener)
    future.delegate.addListener(r, executor)
}

/**
 * Creates a [MediaSession] for [cameraId] and applies [videoSetup] if given.
 *
 * @param context Context
 * @param cameraId Camera identifier
 * @param videoSetup Video setup to apply (or `null`)
 * @param mode Stream mode
 * @param resolver URI scheme resolver
 * @param rotation Display rotation
 * @param cameraConfig Camera configuration
 * @param devConfig Device configuration
 */
suspend fun openCamera(
    context: Context,
    cameraId: String,
    videoSetup: VideoSetup?,
    mode: StreamMode,
    resolver: UriSchemeResolver,
    rotation: Int,
    cameraConfig: SurfaceProcessorFactory,
    devConfig: DeviceConfig
): MediaSession {
    val session = MediaSession(context, mode, resolver, rotation, cameraConfig, devConfig)
    // The camera is set before any video setup is applied. With a null videoSetup, the setup step
    // is skipped.
    session.setCamera(cameraId)
    if (videoSetup != null) {
        session.applyVideoSetup(videoSetup)
    }
    return session
}

/**
 * Opens the first preferred camera, or the first camera if none is preferred,
 * with the current display rotation.
 */
suspend fun selectAndOpenCamera(context: Context): MediaSession {
    // This path always opens in PUSH mode.
    val mode = StreamMode.PUSH
    val cameraManager = context.getAppCameraManager()
    val cameras = cameraManager.getAllCameraIds()
    // With no cameras at all, this fails before the back-facing list is queried.
    if (cameras.isEmpty()) {
        throw IllegalStateException("No camera available")
    }
    val preferredCameras = cameraManager.getBackFacingCameraIds()
    // A back-facing id wins when one exists. Example: all ids ["0", "1"] with back-facing ["1"]
    // select "1"; an empty back-facing list selects "0".
    val selectedCamera = if (preferredCameras.isEmpty()) cameras.first() else preferredCameras.first()
    val videoSetup = VideoSetup(5, VideoSetup.defaults)
    val resolver = UriSchemeResolver()
    // WindowManager.defaultDisplay is deprecated from API 30, so newer devices get the display
    // through the compat helper.
    val display: Display = if (Build.VERSION.SDK_INT >= 30) {
        DisplayApi30.getDisplay(context)
    } else {
        val wm = context.getSystemService("window") as WindowManager
        wm.defaultDisplay
    }
    val rotation = display.rotation
    val cameraConfig = SurfaceProcessorFactory()
    val devConfig = DeviceConfig()
    return openCamera(
        context,
        selectedCamera,
        videoSetup,
        mode,
        resolver,
        rotation,
        cameraConfig,
        devConfig
    )
}

/**
 * Only BodyHandle and DelegatingHandle close anything; any other handle type is left untouched.
 */
fun ResourceHandle.closeResource() {
    if (this is BodyHandle) {
        body.close()
    } else if (this is DelegatingHandle) {
        delegate.close()
    }
}

/**
 * With a null cause, a failure from close propagates. With a cause, the close failure is attached
 * to cause as suppressed, so cause stays the primary error for the caller to throw.
 */
internal fun Closeable?.closeWithException(cause: Throwable?) {
    if (this == null) {
        // nothing to do if `this` is null
    } else if (cause == null) {
        close() // just throws exceptions on failure if no `cause` was provided
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

fun checkToIndex(toIndex: Int, size: Int) {
    // Only the upper bound is checked, and toIndex equal to size passes.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Returns the shared [Registry], creating it on first use with double-checked locking.
 */
fun getRegistry(): Registry {
    // The fast path reads the instance without locking. The second null check inside the lock
    // stops two threads that both saw null from each creating a Registry.
    if (Registry.instance != null) {
        return Registry.instance!!
    }
    synchronized(Registry::class.java) {
        if (Registry.instance == null) {
            Registry.instance = Registry()
        }
    }
    return Registry.instance!!
}

fun <E : Enum<E>> entryListOf(entries: Array<E>): List<E> {
    // asList returns a list view backed by the same array, not a copy.
    return entries.asList()
}

/**
 * Creates a future that [resolver] completes through the attached completer.
 */
fun createFuture(resolver: FutureResolver): AdapterFuture {
    // The completer and future reference each other. The completer's tag defaults to the
    // resolver's class and is replaced only by a non-null value returned from attachCompleter.
    val completer = FutureCompleter()
    completer.cancellationFuture = PendingFuture()
    val future = AdapterFuture(completer)
    completer.future = future
    completer.tag = resolver.javaClass
    try {
        val tag = resolver.attachCompleter(completer)
        if (tag != null) {
            completer.tag = tag
        }
    } catch (e: Exception) {
        // An Exception from the resolver fails the future instead of being thrown to the caller;
        // Errors are not caught and still propagate.
        future.delegate.setException(e)
    }
    return future
}

/**
 * Returns the wrapper class for a primitive type, otherwise the type's class itself.
 */
fun ClassBasedDeclarationContainer.toObjectClass(): Class<*> {
    // A primitive type gives its wrapper class. Non-primitive classes are
    // returned unchanged.
    val type = jClass
    if (type.isPrimitive) {
        // For primitive classes, Class.name is the Java keyword, so each keyword maps to its boxed
        // class; void maps to Void.
        when (type.name) {
            "double" -> return java.lang.Double::class.java
            "int" -> return java.lang.Integer::class.java
            "byte" -> return java.lang.Byte::class.java
            "char" -> return java.lang.Character::class.java
            "long" -> return java.lang.Long::class.java
            "void" -> return java.lang.Void::class.java
            "boolean" -> return java.lang.Boolean::class.java
            "float" -> return java.lang.Float::class.java
            "short" -> return java.lang.Short::class.java
        }
    }
    return type
}

/**
 * Returns the last element of the progression from [start] towards [end] with [step].
 */
fun lastElementOf(start: Int, end: Int, step: Int): Int {
    if (step > 0) {
        if (start < end) {
            // Kotlin's % keeps the dividend's sign, so each remainder is shifted into [0, step).
            // The result is the largest value not above end that is congruent to start modulo
            // step. Example: start 0, end 10, step 3 gives endMod 1, startMod 0, diff 1, and the
            // result is 9.
            val endMod = end % step
            val endPositive = if (endMod < 0) endMod + step else endMod
            val startMod = start % step
            val diff = (endPositive - (if (startMod < 0) startMod + step else startMod)) % step
            return end - (if (diff < 0) diff + step else diff)
        }
    } else {
        // Reaching here means step is zero or negative, and zero is rejected.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            // With a negative step, the result is the smallest value not below end that is
            // congruent to start modulo -step. Example: start 10, end 0, step -3 gives
            // startPositive 1, endMod 0, diff 1, and the result is 1, the last of 10, 7, 4, 1.
            val modulus = -step
            val startMod = start % modulus
            val startPositive = if (startMod < 0) startMod + modulus else startMod
            val endMod = end % modulus
            val diff = (startPositive - (if (endMod < 0) endMod + modulus else endMod)) % modulus
            return (if (diff < 0) diff + modulus else diff) + end
        }
    }
    // An empty progression, or one where start equals end, returns end unchanged.
    return end
}

fun Array<Any?>.clearRange(fromIndex: Int, toIndex: Int) {
    // fromIndex is inclusive and toIndex exclusive; when fromIndex >= toIndex, nothing is cleared.
    for (i in fromIndex until toIndex) this[i] = null
}

internal fun VideoEncoderConfig.adjustForDisplayRotation(
    context: Context,
    surfaceRotation: Int,
): VideoEncoderConfig {
    val requestedOrientation = surfaceOrientationToDegrees(surfaceRotation)
    val inputSize = resolution
    // Orientations that are not a multiple of 90 degrees fail before the display is touched.
    require(requestedOrientation % 90 == 0) {
        "Orientation must be a multiple of 90 but $requestedOrientation"
    }
    val sdkInt = Build.VERSION.SDK_INT
    val display: Display = if (sdkInt >= 30) {
        DisplayApi30.getDisplay(context)
    } else {
        (context.getSystemService("window") as WindowManager).defaultDisplay
    }
    val mode = display.mode
    var physicalSize: Point?
    if (sdkInt < 28) {
        physicalSize = readDisplaySize("sys.display-size", display)
    } else {
        physicalSize = readDisplaySize("vendor.display-size", display)
    }
    // The device-specific check below runs only when the system property gave no size.
    if (physicalSize == null) {
        val uiModeManager = context.getSystemService("uimode") as UiModeManager?
        if (uiModeManager != null && uiModeManager.currentModeType == 4 &&
            "Sony" == Build.MANUFACTURER && Build.MODEL.startsWith("BRAVIA") &&
            context.packageManager
                .hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")
        ) {
            // Sony BRAVIA TVs with a 4K panel: assume 3840x2160 unless a larger display mode is supported
            val currentMode = display.mode
            // If any supported mode is taller or wider than the current one, the 3840x2160
            // assumption is dropped and physicalSize stays null.
            var sonyBraviaTvWithQfhdPanel = true
            for (supportedMode in display.supportedModes) {
                if (currentMode.physicalHeight < supportedMode.physicalHeight ||
                    currentMode.physicalWidth < supportedMode.physicalWidth
                ) {
                    sonyBraviaTvWithQfhdPanel = false
                    break
                }
            }
            if (sonyBraviaTvWithQfhdPanel) {
                physicalSize = Point(3840, 2160)
            }
        }
    }
    // The physical size overrides the mode only when it differs in both orientations. Example:
    // mode 1920x1080 with size 3840x2160 uses the override, but size 1080x1920 matches the swapped
    // mode and does not.
    val displayMode = if (physicalSize != null &&
        (mode.physicalWidth != physicalSize.x || mode.physicalHeight != physicalSize.y) &&
        (mode.physicalWidth != physicalSize.y || mode.physicalHeight != physicalSize.x)
    ) {
        PhysicalDisplayMode(mode, physicalSize)
    } else {
        PhysicalDisplayMode(mode)
    }
    val physicalMetrics = displayMode.physicalSize
    val displaySize = Size(physicalMetrics.x, physicalMetrics.y)
    val portraitOutput: Boolean
    // On a portrait display, 0 or 180 degrees means portrait output. On a landscape display, 90 or
    // 270 degrees means portrait output. Example: a 1080x2340 display at 90 degrees gives
    // landscape output.
    if (displaySize.width < displaySize.height) {
        portraitOutput = requestedOrientation % 180 == 0
    } else {
        portraitOutput = requestedOrientation % 180 != 0
    }
    val rotatedResolution: Size
    // Only the shape changes, never the pixel count. Example: an input of 1280x720 with portrait
    // output becomes 720x1280.
    if (portraitOutput) {
        val rotatedMin = Math.min(inputSize.width, inputSize.height)
        rotatedResolution = Size(
            rotatedMin,
            Math.max(inputSize.width, inputSize.height)
        )
    } else {
        val rotatedMax = Math.max(inputSize.width, inputSize.height)
        rotatedResolution = Size(
            rotatedMax,
            Math.min(inputSize.width, inputSize.height)
        )
    }
    // When the resolution already has the right shape, the same config instance is returned;
    // otherwise a copy with only the resolution changed is returned.
    if (inputSize == rotatedResolution) {
        return this
    }
    val rotatedFormat = copy(resolution = rotatedResolution)
    return rotatedFormat
}

/**
 * Applies the audio and then the video configuration to the session's engine.
 *
 * @param audio Audio encoder configuration
 * @param video Video encoder configuration
 */
suspend fun MediaSession.runPipeline(audio: AudioEncoderConfig, video: VideoEncoderConfig) {
    // Audio is configured on the engine before video, and a failure in the audio step throws
    // before video is configured.
    engine.configureAudio(audio)
    engine.configureVideo(video)
}
