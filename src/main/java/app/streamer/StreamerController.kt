/*
 * Combines three roles in one class, chosen by the constructor: tint-colour resource tables for
 * getColorStateList, a streaming session made of a StreamerPipeline and a StreamEndpoint, or a set
 * of pending permission requests for onRequestPermissionsResult. Every field is typed Any, and
 * each method casts the fields to what its own constructor stored, so a method must only be called
 * on an instance built by the matching constructor; any other instance fails the cast with
 * ClassCastException. In the session role, the constructor launches a job that attaches the
 * endpoint to the pipeline, and nearly every session method joins that job before acting.
 * releasePipeline marks the pipeline released, frees its resources and cancels the scope, after
 * which switchInput and startStream throw.
 */
package app.streamer

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import api.AudioFlowProvider
import api.SourceAttacher
import api.StatusProvider
import api.StreamLifecycle
import endpoint.StreamEndpoint
import frame.AudioFrame
import frame.VideoFrame
import host.HostActivity
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media3.MediaDescriptor
import encoding.AudioEncoderConfig
import encoding.VideoEncoderConfig
import permission.PermissionRequest
import pipeline.AudioInputMode
import pipeline.DispatcherProvider
import pipeline.StreamerPipeline
import preview.SurfaceProcessorFactory
import app.protocol.UriSchemeResolver
import status.PermissionStatusHelper
import theme.ColorBlender
import video.AudioFlow
import video.StatusFlow

/**
 * The fields hold different things depending on the constructor used: tint resource id
 * tables, the streaming session objects, or the permission listener sets.
 */
class StreamerController : StreamLifecycle, StatusProvider, SourceAttacher, AudioFlowProvider {

    /**
     * Holds a resource-id table, the session CoroutineScope, or the HostActivity, depending on the
     * constructor.
     */
    @JvmField
    val streamerScope: Any

    /**
     * Holds a resource-id table read by getColorStateList, the StreamerPipeline, or the HashSet of
     * PermissionRequest walked by onRequestPermissionsResult.
     */
    @JvmField
    val pipeline: Any

    /**
     * Holds a resource-id table, the StreamEndpoint that receives attachSource, start, stop and
     * frame writes, or an empty set.
     */
    @JvmField
    val streamEndpoint: Any

    /**
     * Holds a resource-id table, the Job that attaches the endpoint to the pipeline, or an empty
     * set.
     */
    @JvmField
    val startJob: Any

    /**
     * Holds a resource-id table read by getColorStateList, a StateFlow of the latest error from
     * the pipeline or endpoint, or an empty set.
     */
    @JvmField
    val _audioState: Any

    /**
     * Holds a resource-id table read by getColorStateList, the pipeline's isStreaming flow, or an
     * empty set.
     */
    @JvmField
    val videoState: Any

    /**
     * Fills the tint tables; only pipeline, _audioState and videoState are matched as tables in
     * getColorStateList.
     */
    constructor() {
        streamerScope = intArrayOf(2131165267, 2131165265, 2131165184)
        pipeline = intArrayOf(2131165208, 2131165249, 2131165215, 2131165210, 2131165211, 2131165214, 2131165213)
        streamEndpoint = intArrayOf(
            2131165264, 2131165266, 2131165201, 2131165257, 2131165258, 2131165260, 2131165262, 2131165259,
            2131165261, 2131165263
        )
        startJob = intArrayOf(2131165239, 2131165199, 2131165238)
        _audioState = intArrayOf(2131165255, 2131165268)
        videoState = intArrayOf(2131165187, 2131165193, 2131165188, 2131165194)
    }

    constructor(
        context: Context,
        audioInputMode: AudioInputMode,
        endpointFactory: UriSchemeResolver,
        resolverLimit: Int,
        surfaceProcessorFactory: SurfaceProcessorFactory,
        dispatcherProvider: DispatcherProvider,
    ) {
        // This scope owns the attach job and the error StateFlow, so cancelling it in
        // releasePipeline stops both.
        val scope = CoroutineScope(dispatcherProvider.context)
        streamerScope = scope
        val streamerPipeline =
            StreamerPipeline(context, audioInputMode, surfaceProcessorFactory, dispatcherProvider)
        pipeline = streamerPipeline
        val endpoint = StreamEndpoint(context, endpointFactory, resolverLimit, dispatcherProvider)
        streamEndpoint = endpoint

        // Runs the attach asynchronously; session methods join this job first, so no source, frame
        // or configuration reaches the endpoint before it is attached.
        startJob = scope.launch {
            streamerPipeline.attachOutput(endpoint)
        }

        // With SharingStarted.Eagerly, collection starts at once in the scope; the value is null
        // until either source emits, then it keeps whichever error came last.
        _audioState = merge(
            streamerPipeline.errors,
            endpoint.errors,
        ).stateIn(scope, SharingStarted.Eagerly, null)

        videoState = streamerPipeline.isStreaming
    }

    constructor(activity: HostActivity, lifecycle: Lifecycle) {
        pipeline = HashSet<PermissionRequest>()
        streamEndpoint = HashSet<Any>()
        startJob = HashSet<Any>()
        _audioState = HashSet<Any>()
        HashSet<Any>()
        videoState = HashSet<Any>()
        streamerScope = activity
        HiddenLifecycleReference(lifecycle)
    }

    /**
     * Waits for the attach job and then starts the endpoint; start, attachSource and stop all
     * follow this join-then-delegate pattern.
     */
    override suspend fun start() {
        (startJob as Job).join()
        (streamEndpoint as StreamEndpoint).start()
    }

    override suspend fun attachSource(source: MediaDescriptor) {
        (startJob as Job).join()
        (streamEndpoint as StreamEndpoint).attachSource(source)
    }

    override suspend fun stop() {
        (startJob as Job).join()
        (streamEndpoint as StreamEndpoint).stop()
    }

    /**
     * Delegates straight to the pipeline without joining the attach job.
     */
    override fun status(): StatusFlow = (pipeline as StreamerPipeline).status()

    override fun audioFlow(): AudioFlow = (pipeline as StreamerPipeline).audioFlow()

    /** The display rotation (Surface.ROTATION_*) the stream is filmed for. */
    fun setTargetRotation(rotation: Int) = (pipeline as StreamerPipeline).setTargetRotation(rotation)

    /**
     * Configuration is applied to the pipeline only after the attach job completes.
     */
    suspend fun configureAudio(config: AudioEncoderConfig) {
        (startJob as Job).join()
        (pipeline as StreamerPipeline).configureAudio(config)
    }

    suspend fun configureVideo(config: VideoEncoderConfig) {
        (startJob as Job).join()
        (pipeline as StreamerPipeline).configureVideo(config)
    }

    /**
     * Returns true only if at least one request got through every check below; a request skipped
     * by an early continue does not set the result.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        var res = false
        @Suppress("UNCHECKED_CAST")
        for (p in pipeline as HashSet<PermissionRequest>) {
            val permissionConstant = p.resultMap
            // A request code other than 24 resets every request's pending count to zero and leaves
            // the result false.
            if (requestCode != 24) {
                p.pendingCount = 0
                continue
            } else {
                // A request without a result map is skipped.
                if (permissionConstant == null) {
                    continue
                }

                // Empty arrays mean the system returned no results, so the request is skipped
                // after the warning.
                if (permissions.isEmpty() && grantResults.isEmpty()) {
                    Log.w(
                        "permissions_handler",
                        "onRequestPermissionsResult is called without results. This is probably caused by interfering request codes. If you see this error, please file an issue in flutter-permission-handler, including a list of plugins used by this application: https://github.com/Baseflow/flutter-permission-handler/issues"
                    )
                    continue
                }

                val permissionList = permissions.toList()

                // Special treatment for combined READ/WRITE_CALENDAR permissions
                val indexOfCalendarWrite =
                    permissionList.indexOf(Manifest.permission.WRITE_CALENDAR)
                // The write result is stored under key 36; if a read result is present too, both
                // are merged and stored under keys 37 and 0, so the per-permission loop skips
                // calendar names.
                if (indexOfCalendarWrite >= 0) {
                    val calendarWriteGrantResult = grantResults[indexOfCalendarWrite]
                    val calendarWritePermissionStatus = PermissionStatusHelper.statusFor(
                        p.context,
                        Manifest.permission.WRITE_CALENDAR,
                        calendarWriteGrantResult
                    )

                    // Write-only calendar group
                    permissionConstant[36] = calendarWritePermissionStatus

                    val indexOfCalendarRead =
                        permissionList.indexOf(Manifest.permission.READ_CALENDAR)
                    if (indexOfCalendarRead >= 0) {
                        val calendarReadGrantResult = grantResults[indexOfCalendarRead]
                        val calendarReadPermissionStatus = PermissionStatusHelper.statusFor(
                            p.context,
                            Manifest.permission.READ_CALENDAR,
                            calendarReadGrantResult
                        )
                        val calendarWriteAndReadPermissionStatus =
                            PermissionStatusHelper.mergeStatuses(
                                hashSetOf(
                                    calendarWritePermissionStatus,
                                    calendarReadPermissionStatus
                                )
                            )

                        // Full-access calendar group and the plain calendar group
                        permissionConstant[37] = calendarWriteAndReadPermissionStatus
                        permissionConstant[0] = calendarWriteAndReadPermissionStatus
                    }
                }

                // Maps each requested permission to a group code; names not listed are skipped,
                // and grantResults is indexed in parallel with permissions.
                for (index in permissions.indices) {
                    val name = permissions[index]
                    when (name) {
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR -> {
                            continue
                        }

                        else -> {}
                    }
                    // Permission group code of the requested permission
                    val permission = when (name) {
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS ->
                            13

                        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR ->
                            0

                        Manifest.permission.POST_NOTIFICATIONS ->
                            17

                        Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.ADD_VOICEMAIL ->
                            8

                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION ->
                            3

                        Manifest.permission.MANAGE_EXTERNAL_STORAGE ->
                            22

                        Manifest.permission.ACCESS_NOTIFICATION_POLICY ->
                            27

                        Manifest.permission.SYSTEM_ALERT_WINDOW ->
                            23

                        Manifest.permission.BODY_SENSORS ->
                            12

                        Manifest.permission.NEARBY_WIFI_DEVICES ->
                            31

                        Manifest.permission.BLUETOOTH_CONNECT ->
                            30

                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                            15

                        Manifest.permission.READ_MEDIA_IMAGES ->
                            9

                        Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS ->
                            2

                        Manifest.permission.BODY_SENSORS_BACKGROUND ->
                            35

                        Manifest.permission.CAMERA ->
                            1

                        Manifest.permission.READ_MEDIA_AUDIO ->
                            33

                        Manifest.permission.READ_MEDIA_VIDEO ->
                            32

                        Manifest.permission.SCHEDULE_EXACT_ALARM ->
                            34

                        Manifest.permission.BLUETOOTH_ADVERTISE ->
                            29

                        Manifest.permission.REQUEST_INSTALL_PACKAGES ->
                            24

                        Manifest.permission.ACTIVITY_RECOGNITION ->
                            19

                        Manifest.permission.RECORD_AUDIO ->
                            7

                        Manifest.permission.ACCESS_BACKGROUND_LOCATION ->
                            4

                        Manifest.permission.BLUETOOTH_SCAN ->
                            28

                        Manifest.permission.ACCESS_MEDIA_LOCATION ->
                            18

                        else ->
                            continue
                    }

                    // Most groups keep the first status they are given; group 8 merges, and groups
                    // 3, 9 and 32 overwrite.
                    val permissionResult = grantResults[index]
                    when (permission) {
                        // Several phone permissions share group 8, so each new status is merged
                        // with the one already stored; for the first entry the stored value is
                        // whatever the map returns for a missing key.
                        8 -> {
                            val permissionStatusReadPhone = permissionConstant[8]
                            val permissionStatusThisPermission =
                                PermissionStatusHelper.statusFor(p.context, name, permissionResult)
                            val status = PermissionStatusHelper.mergeStatuses(
                                hashSetOf(
                                    permissionStatusReadPhone,
                                    permissionStatusThisPermission
                                )
                            )

                            permissionConstant[8] = status
                        }

                        // One audio result fills both keys 7 and 14, each only if still absent.
                        7 -> {
                            if (!permissionConstant.containsKey(7)) {
                                permissionConstant[7] =
                                    PermissionStatusHelper.statusFor(
                                        p.context,
                                        name,
                                        permissionResult
                                    )
                            }
                            if (!permissionConstant.containsKey(14)) {
                                permissionConstant[14] =
                                    PermissionStatusHelper.statusFor(
                                        p.context,
                                        name,
                                        permissionResult
                                    )
                            }
                        }

                        // Background location is stored only if nothing, for example an earlier
                        // location result below Q, has already filled key 4.
                        4 -> {
                            val status = PermissionStatusHelper.statusFor(
                                p.context,
                                name,
                                permissionResult
                            )
                            if (!permissionConstant.containsKey(4)) {
                                permissionConstant[4] = status
                            }
                        }

                        // Below Android Q the foreground location status also stands in for key 4
                        // when it is absent, key 5 is filled if absent, and key 3 is always
                        // overwritten.
                        3 -> {
                            val status = PermissionStatusHelper.statusFor(
                                p.context,
                                name,
                                permissionResult
                            )
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !permissionConstant.containsKey(4)) {
                                permissionConstant[4] = status
                            }
                            if (!permissionConstant.containsKey(5)) {
                                permissionConstant[5] = status
                            }
                            permissionConstant[permission] = status
                        }

                        // For codes 9 and 32 the grant result is ignored; the status is read again
                        // through checkPermissionStatus.
                        9, 32 -> permissionConstant[permission] = p.checkPermissionStatus(permission)

                        else -> {
                            if (!permissionConstant.containsKey(permission)) {
                                permissionConstant[permission] =
                                    PermissionStatusHelper.statusFor(p.context, name, permissionResult)
                            }
                        }
                    }
                }
                // Counts down by the number of results received; for example, with a pending count
                // of 3, a reply with 2 results leaves 1 and delivers nothing, and a later reply
                // with 1 result reaches 0 and delivers the map.
                p.pendingCount = p.pendingCount - grantResults.size
                val pendingCount = p.pendingCount
                val callback = p.callback
                if (callback != null && pendingCount == 0) {
                    callback.replyTo.deliver(permissionConstant)
                }
            }
            res = true
        }
        return res
    }

    /**
     * getAndSet makes the release run at most once; a second call only logs a warning, yet the
     * scope is cancelled on every call.
     */
    suspend fun releasePipeline() {
        val streamerPipeline = pipeline as StreamerPipeline
        val wasReleased = streamerPipeline.released.getAndSet(true)
        if (wasReleased) {
            Log.w("StreamerPipeline", "Already released", null)
        } else {
            Log.d("StreamerPipeline", "Releasing pipeline", null)
            // Resources are freed on the dispatcher the pipeline was built with.
            withContext(streamerPipeline.dispatcherProvider.context) {
                streamerPipeline.releaseResources()
            }
        }

        (streamerScope as CoroutineScope).cancel()
    }

    /**
     * Frames wait for the attach job, then the write runs inside the endpoint's runOn block.
     */
    suspend fun pushAudioFrame(frame: AudioFrame) {
        (startJob as Job).join()
        val endpoint = streamEndpoint as StreamEndpoint
        endpoint.runOn {
            endpoint.endpointWriteAudio(frame)
        }
    }

    /**
     * Fails fast once releasePipeline has set the released flag, then switches input on the
     * pipeline's dispatcher.
     */
    suspend fun switchInput(index: Int) {
        (startJob as Job).join()
        val streamerPipeline = pipeline as StreamerPipeline
        if (streamerPipeline.released.get()) {
            throw IllegalStateException("Pipeline is released")
        }
        withContext(streamerPipeline.dispatcherProvider.context) {
            streamerPipeline.switchInput(index)
        }
    }

    suspend fun pushVideoFrame(frame: VideoFrame) {
        (startJob as Job).join()
        val endpoint = streamEndpoint as StreamEndpoint
        endpoint.runOn {
            endpoint.endpointWriteVideo(frame)
        }
    }

    // The decompiled names its frames (app/session/*Continuation.java) call; each frame without
    // arguments keeps one of the four bodies above (startPreview is the one left: stop).
    suspend fun updateEndpoint(descriptor: MediaDescriptor) = attachSource(descriptor)

    suspend fun startStreaming() = startStream()

    suspend fun startEndpoint() = start()

    /**
     * Calls stop, so it stops the endpoint rather than starting anything.
     */
    suspend fun startPreview() = stop()

    /**
     * Like switchInput, refuses to act on a released pipeline and runs the start on the pipeline's
     * dispatcher.
     */
    suspend fun startStream() {
        (startJob as Job).join()
        val streamerPipeline = pipeline as StreamerPipeline
        if (streamerPipeline.released.get()) {
            throw IllegalStateException("Pipeline is released")
        }
        withContext(streamerPipeline.dispatcherProvider.context) {
            streamerPipeline.startStream()
        }
    }

    /**
     * Checks single ids first, then the three tables filled by the no-argument constructor, and
     * returns null for any id that matches none of them.
     */
    fun getColorStateList(
        context: Context,
        colorId: Int
    ): ColorStateList? {
        if (colorId == 2131165204) {
            return context.getColorStateList(2131034132)
        }

        if (colorId == 2131165254) {
            return context.getColorStateList(2131034135)
        }

        if (colorId == 2131165253) {
            // ColorStateList uses the first state set that matches, so disabled and selected come
            // before the default entry.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val baseColors: ColorStateList? =
                ThemeColors.themeAttrColorStateList(context, 2130903135)
            // A stateful theme list supplies its own disabled and default colours; otherwise both
            // are derived from the same theme attribute.
            if (baseColors != null && baseColors.isStateful) {
                states[0] = ThemeColors.STATE_DISABLED
                colors[0] = baseColors.getColorForState(states[0], 0)
                states[1] = ThemeColors.STATE_SELECTED
                colors[1] = ThemeColors.themeAttrColor(context, 2130903129)
                states[2] = ThemeColors.STATE_DEFAULT
                colors[2] = baseColors.defaultColor
            } else {
                states[0] = ThemeColors.STATE_DISABLED
                colors[0] = ThemeColors.disabledThemeAttrColor(context, 2130903135)
                states[1] = ThemeColors.STATE_SELECTED
                colors[1] = ThemeColors.themeAttrColor(context, 2130903129)
                states[2] = ThemeColors.STATE_DEFAULT
                colors[2] = ThemeColors.themeAttrColor(context, 2130903135)
            }
            return ColorStateList(states, colors)
        }

        if (colorId == 2131165192) {
            return createTintList(context, ThemeColors.themeAttrColor(context, 2130903128))
        }

        if (colorId == 2131165186) {
            // A base colour of 0 gives a default colour of 0, while the pressed and focused
            // colours still come from blending the highlight with 0.
            return createTintList(context, 0)
        }

        if (colorId == 2131165191) {
            return createTintList(
                context,
                ThemeColors.themeAttrColor(context, 2130903126)
            )
        }

        if (colorId == 2131165251 ||
            colorId == 2131165252
        ) {
            return context.getColorStateList(2131034134)
        }

        // These casts succeed only on an instance from the no-argument constructor, where these
        // fields hold int arrays.
        if (containsId(pipeline as IntArray, colorId)) {
            return ThemeColors.themeAttrColorStateList(context, 2130903131)
        }

        if (containsId(_audioState as IntArray, colorId)) {
            return context.getColorStateList(2131034131)
        }

        if (containsId(videoState as IntArray, colorId)) {
            return context.getColorStateList(2131034130)
        }

        if (colorId == 2131165248) {
            return context.getColorStateList(2131034133)
        }

        return null
    }

    companion object {

        /**
         * Linear scan of the array; an empty array gives false.
         */
        @JvmStatic
        fun containsId(ids: IntArray, id: Int): Boolean {
            for (i in ids) {
                if (i == id) {
                    return true
                }
            }
            return false
        }

        /** Disabled, pressed, focused and default states built around [baseColor]. */
        @JvmStatic
        fun createTintList(context: Context, baseColor: Int): ColorStateList {
            // The disabled colour always comes from one fixed theme attribute, whatever baseColor
            // is.
            val colors = IntArray(4)
            val highlightColor = ThemeColors.themeAttrColor(context, 2130903130)
            colors[0] = ThemeColors.disabledThemeAttrColor(context, 2130903128)
            val states = arrayOfNulls<IntArray>(4)
            states[0] = ThemeColors.STATE_DISABLED
            states[1] = ThemeColors.STATE_PRESSED
            // Pressed and focused colours come from the same blend of the highlight colour with
            // baseColor, so both states look the same.
            val pressedColor = ColorBlender.blend(highlightColor, baseColor)
            states[2] = ThemeColors.STATE_FOCUSED
            val focusedColor = ColorBlender.blend(highlightColor, baseColor)
            states[3] = ThemeColors.STATE_DEFAULT
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = baseColor
            return ColorStateList(states, colors)
        }

        @JvmStatic
        fun applyTintFilter(
            drawable: Drawable,
            filterColor: Int,
            tintMode: PorterDuff.Mode?
        ) {
            // A mutated drawable no longer shares state with other instances, so the filter set
            // below changes only this one.
            val protected = DrawableHelper.shouldMutate(drawable)
            val target = if (protected) {
                drawable.mutate()
            } else {
                drawable
            }

            // A null tint mode falls back to TintFilters.defaultMode.
            val mode = tintMode ?: TintFilters.defaultMode
            // Filter creation is serialized on the TintFilters class monitor.
            val filter = synchronized(TintFilters::class.java) {
                TintFilters.create(filterColor, mode)
            }

            target.colorFilter = filter
        }
    }
}
