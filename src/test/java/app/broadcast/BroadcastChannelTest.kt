/*
 * Drives MainActivity's Flutter engine as its Dart side would. call sends a method on the
 * broadcast channel and steps the Robolectric main looper until a reply arrives, while status
 * events collect in events. Streams go to a local RTMP peer from NginxRtmp, or to an SRT listener
 * process. Camera capture requests are watched and answered through RecordingSession. Each test
 * prepares and starts with a settings map, then checks replies, status events and engine state.
 */
package app.broadcast

import android.Manifest
import android.app.Application
import android.hardware.camera2.CaptureRequest
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.rtmp2.NginxRtmp
import broadcast.BroadcastEngine
import camera.CameraSource
import camera.RecordingSession
import camera.TestCameras
import com.libyaalhadath.newsroom_live.MainActivity
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService
import example.ConsoleDart
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import pipeline.TestDevice
import java.time.Duration

/** The Dart side's calls on newsroom_live/broadcast and its status stream, through MainActivity, against nginx. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSession::class])
class BroadcastChannelTest {
    /**
     * Holds only the code of a failed call; errorOf hands that code back for comparison.
     */
    private class CallError(val code: String) : Exception(code)

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var nginx: NginxRtmp
    private lateinit var dart: DartExecutor
    private lateinit var preview: View
    /**
     * Every status event in arrival order; status() and the reconnect waits read the last one.
     */
    private val events = mutableListOf<Map<*, *>>()

    @Before
    fun setUp() {
        TestCameras.register(app)
        TestDevice.install()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        nginx = NginxRtmp()
        // setup() takes the activity through create, start and resume, so its Flutter engine
        // exists when read here.
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        dart = engine.dartExecutor
        // The Dart side shows the preview: the camera films into its surface.
        preview = engine.platformViewsController.createView("newsroom_live/preview", 1, null)!!.view
        ConsoleDart.showOnScreen(preview)
        // listen must report success, and each event is cast to a map, so an event of any other
        // type fails the test.
        assertTrue(dart.listen("newsroom_live/broadcast_status", null) { events += it as Map<*, *> })
    }

    @After
    fun tearDown() {
        // runCatching keeps a failing release, as after a test that already released, from hiding
        // the test's own result.
        runCatching { call("release") }
        nginx.close()
    }

    private fun idle() {
        // The paused main looper runs only tasks due within these 10 ms, and the real sleep gives
        // background threads time, so each step moves both clocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    private fun call(method: String, args: Any? = null): Any? {
        // A private sentinel tells a missing reply apart from a success whose value is null.
        val none = Any()
        var reply: Any? = none
        var error: String? = null
        dart.invokeMethod("newsroom_live/broadcast", method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode }
            override fun notImplemented() { error = "notImplemented" }
        })
        val end = System.currentTimeMillis() + 40_000
        // Polls for up to 40 s; an error reply ends the wait at once and is thrown as CallError.
        while (reply === none && error == null && System.currentTimeMillis() < end) idle()
        error?.let { throw CallError(it) }
        check(reply !== none) { "$method: no reply" }
        // Replies cross StandardMessageCodec: only its types may come back.
        assertTrue("$method replied $reply", reply == null || reply is Boolean || reply is Number || reply is String)
        return reply
    }

    /**
     * Null on success and the error code on failure; a timeout still throws.
     */
    private fun errorOf(method: String, args: Any? = null) = try {
        call(method, args)
        null
    } catch (e: CallError) {
        e.code
    }

    private fun status(): Any? {
        // Twenty steps, about 200 ms of each clock, let pending events arrive; with no event yet,
        // last() throws.
        repeat(20) { idle() }
        return events.last()["status"]
    }

    private fun awaitSent(what: (CaptureRequest) -> Boolean): CaptureRequest {
        val end = System.currentTimeMillis() + 10_000
        // sent is the latest request RecordingSession saw; the loop waits up to 10 s for one the
        // predicate accepts.
        while (RecordingSession.sent?.let(what) != true) {
            check(System.currentTimeMillis() < end) { "no such request" }
            idle()
        }
        return RecordingSession.sent!!
    }

    @Test
    fun everyBroadcastMethodAnswersAsTheEngineSays() {
        val settings = mapOf("url" to nginx.url("news"), "protocol" to "rtmp", "width" to 640, "height" to 360, "fps" to 30)
        assertEquals("bad_args", errorOf("prepare"))
        assertNull(call("prepare", settings))
        assertEquals("ready", status())
        assertEquals(true, call("supportsManualFocus"))
        // Turned by 100 degrees, the phone films for the nearest quarter turn: Surface.ROTATION_270.
        BroadcastEngine.platformRegistry!!.e.value.onOrientationChanged(100)
        repeat(5) { idle() }
        assertEquals(3, BroadcastEngine.currentSession()!!.videoInput.targetRotation)
        // A tap on the middle of the preview, shifted in its parent, meters the middle of the sensor: once its AF cancel
        // has a result, the AF trigger starts on that region.
        preview.translationX = 50f
        val (x, y) = preview.width / 2f to preview.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down and an up at one point, 50 ms apart, make a tap.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        val cancel = awaitSent { it.get(CaptureRequest.CONTROL_AF_TRIGGER) == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL }
        // Reflection puts the cancel request into the result's private mRequest field, so
        // completing it answers that very request.
        RecordingSession.complete(TotalCaptureResultBuilder.newBuilder().build().also { ReflectionHelpers.setField(it, "mRequest", cancel) })
        val start = awaitSent { it.get(CaptureRequest.CONTROL_AF_TRIGGER) == CaptureRequest.CONTROL_AF_TRIGGER_START }
        val region = start.get(CaptureRequest.CONTROL_AF_REGIONS)!!.single().rect
        assertEquals(2000 to 1500, region.centerX() to region.centerY())
        assertNull(call("setUiVisible", mapOf("visible" to false)))
        assertEquals(false, BroadcastEngine.armed)
        // Before going live, testEndpoint takes the same settings and answers with a connection
        // message.
        assertTrue((call("testEndpoint", settings) as String).startsWith("Connected to the server in"))

        assertNull(call("startStream", settings))
        assertEquals("live", status())
        // nextStartedService takes the oldest recorded start, so the foreground service must be
        // the first service started.
        assertEquals(BroadcastForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("busy", errorOf("testEndpoint", settings))
        // The camera films into the encoder now: its settings reach the request.
        assertEquals(0.2f, call("setManualFocus", mapOf("ratio" to 0.5)) as Float, 1e-4f)
        assertNull(call("setAutoFocus"))
        // Each toggleTorch replies with the torch's new state: on after the first call, off after
        // the second.
        assertEquals(true, call("toggleTorch"))
        assertEquals(false, call("toggleTorch"))
        assertNull(call("switchCamera"))
        assertEquals("1", (BroadcastEngine.currentSession()!!.videoInput.sourceFlow.value as CameraSource).cameraId)
        assertNull(call("setVideoBitrate", mapOf("bitrate" to 800_000)))
        assertEquals(800_000, BroadcastEngine.currentSession()!!.pipeline.output.videoEncoder!!.bitrate)
        assertNull(call("setMuted", mapOf("muted" to true)))
        assertTrue(BroadcastEngine.currentSession()!!.audioInput.state.muted)
        assertNull(call("stopStream"))
        assertEquals("ready", status())
        assertEquals(BroadcastForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Nothing listens on port 1: the refusal comes back under the engine's own code.
        assertEquals("stream_error", errorOf("testEndpoint", settings + ("url" to "rtmp://127.0.0.1:1/live/news")))

        // Release stops the collectors of the session's flows with it.
        val collectors = BroadcastEngine.streamerJobs
        assertNull(call("release"))
        assertTrue(collectors.isNotEmpty() && collectors.all { it.isCancelled })
        assertEquals("idle", status())
        // Once released, the engine is idle, so starting fails with not_ready.
        assertEquals("not_ready", errorOf("startStream", settings))
        assertEquals("notImplemented", errorOf("bogus"))
    }

    @Test
    fun aNewNetworkOrALostConnectionIsReconnected() {
        val settings = mapOf("url" to nginx.url("news"), "protocol" to "rtmp", "width" to 640, "height" to 360, "fps" to 30)
        call("prepare", settings)
        call("startStream", settings)
        assertEquals("live", status())
        // A new default network (the phone moved from Wi-Fi to mobile, say) announces the reconnect at once.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Every registered network callback hears of a new network with id 2, as if the default
        // network changed.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(2)) }
        repeat(10) { idle() }
        // any() is used because later events may already have replaced this one as the last.
        assertTrue(events.any { it["status"] == "reconnecting" && it["message"] == "Network changed - reconnecting..." })
        // Closing the peer drops the live connection; the loop then waits up to 20 s for a
        // reconnecting status.
        nginx.close()
        val end = System.currentTimeMillis() + 20_000
        while (events.last()["status"] != "reconnecting" && System.currentTimeMillis() < end) idle()
        assertEquals("reconnecting", status())
        // A new peer on the same port makes the stored URL reachable again; this wait runs until
        // 20 s past the first deadline.
        nginx = NginxRtmp(nginx.port)
        while (events.last()["status"] != "live" && System.currentTimeMillis() < end + 20_000) idle()
        assertEquals("live", status())
        // retryCount back at 0 shows the count starts over once the stream is live again.
        assertEquals(0, events.last()["retryCount"])
    }

    /** The system refuses to bind the process to the other network. */
    @Implements(ConnectivityManager::class)
    class RefusingBind : ShadowConnectivityManager() {
        /**
         * bindProcessToNetwork always returns false, whatever network is passed.
         */
        @Implementation
        override fun bindProcessToNetwork(network: Network?) = false
    }

    @Test
    @Config(shadows = [RefusingBind::class])
    fun aRefusedNetworkBindIsNoTransportSwitch() {
        val settings = mapOf("url" to nginx.url("news"), "protocol" to "rtmp", "width" to 640, "height" to 360, "fps" to 30)
        call("prepare", settings)
        call("startStream", settings)
        // Both transports are known, so the second failed retry tries the other one; the system says no.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A second network is announced before the connection drops, so both transports are known.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(2)) }
        nginx.close()
        val end = System.currentTimeMillis() + 20_000
        // Reaching the third retry means the second one, and with it the switch attempt, has
        // already failed.
        while (events.none { it["message"] == "Connection lost - retry 3 in 3 s..." } && System.currentTimeMillis() < end) idle()
        assertTrue(events.any { it["message"] == "Connection lost - retry 3 in 3 s..." })
        // The cast lets events without a message through; none may report a switch once the bind
        // was refused.
        assertTrue(events.none { (it["message"] as String?)?.startsWith("Switched to") == true })
    }

    @Test
    fun adaptiveBitrateRaisesACalmSrtStream() {
        // Binding port 0 yields a free port, which is closed at once so the listener process can
        // take it.
        val port = java.net.ServerSocket(0).use { it.localPort }
        val peer = ProcessBuilder("srt-live-transmit", "-q", "srt://127.0.0.1:$port?mode=listener", "file://con")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        try {
            Thread.sleep(300)
            val settings = mapOf("url" to "srt://127.0.0.1:$port", "protocol" to "srt", "width" to 640, "height" to 360,
                "fps" to 30, "videoBitrate" to 2_000_000, "adaptiveBitrate" to true)
            call("prepare", settings)
            call("startStream", settings)
            assertEquals("live", status())
            // Adaptive streams start at half the target; calm seconds without loss or a send queue raise the rate.
            val encoder = BroadcastEngine.currentSession()!!.pipeline.output.videoEncoder!!
            assertEquals(1_000_000, encoder.bitrate)
            val end = System.currentTimeMillis() + 15_000
            while (encoder.bitrate <= 1_000_000 && System.currentTimeMillis() < end) idle()
            // Any raise must stay at or below the 2_000_000 target.
            assertTrue(encoder.bitrate in 1_000_001..2_000_000)
        } finally {
            peer.destroy()
        }
    }
}
