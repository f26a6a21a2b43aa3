/*
 * Exercises RtmpEndpoint against two receivers: a real nginx shared by the class, and RtmpPeer,
 * which exposes the raw messages a publisher sends. Frames come from TestStreams and are wrapped
 * into MutableFrame, with their codec configuration as extra buffers. The publishing tests then
 * check what the receiver stored. The failure tests read the lowercased exception text of a failed
 * open.
 */
package app.rtmp2

import android.media.MediaFormat
import app.media2.MutableFrame
import app.endpoint.srt.SrtEndpoint
import app.protocol.UriSchemeResolver
import format.FourCc
import frame.FrameExtra
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class RtmpEndpointTest {
    companion object {
        private lateinit var nginx: NginxRtmp

        @BeforeClass
        @JvmStatic
        fun start() {
            nginx = NginxRtmp()
        }

        @AfterClass
        @JvmStatic
        fun stop() = nginx.close()
    }

    /** The text BroadcastEngine.toStreamError matches, lowercased as it does. */
    private fun failureText(url: String): String = runBlocking {
        // If open succeeds, the test still fails: the endpoint is closed and fail throws an
        // AssertionError. That is an Error, not an Exception, so it escapes the catch below.
        val endpoint = RtmpEndpoint()
        try {
            endpoint.open(url)
            endpoint.close()
            fail("opening $url did not fail")
            ""
        } catch (e: Exception) {
            (e.message ?: "").lowercase()
        }
    }

    private fun frame(access: TestStreams.Access, extra: List<ByteBuffer>?, format: MediaFormat) = MutableFrame().apply {
        rawBuffer = access.data
        timestampUs = access.timestampUs
        isKeyFrame = access.isKey
        this.extra = extra?.let { FrameExtra(it) }
        this.format = format
    }

    @Test
    fun publishesH264AndAacThatNginxRecords() = runBlocking {
        val (sps, pps, video) = TestStreams.video()
        val (config, audio) = TestStreams.audio()
        val videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 120)
        val audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        // Video frames carry the SPS and PPS as extra, and audio frames carry the
        // AudioSpecificConfig. Both lists are sorted by timestamp at write time, so the two
        // streams go out interleaved.
        val frames = video.map { frame(it, listOf(sps, pps), videoFormat) } + audio.map { frame(it, listOf(config), audioFormat) }
        val resolver = UriSchemeResolver()
        val descriptor = UriSchemeResolver.descriptorOf(nginx.url("live1"))
        val endpoint = resolver.create(descriptor)
        endpoint.open(descriptor)
        endpoint.startStream()
        frames.sortedBy { it.timestampUs }.forEach { endpoint.write(it) }
        endpoint.stopStream()
        endpoint.close()
        var probe = ""
        // nginx may finish the recording after the publisher closes, so ffprobe is retried every
        // 100 ms, for up to 5 s, until both codecs appear.
        for (i in 0 until 50) {
            probe = nginx.probe("live1")
            if (probe.contains("h264") && probe.contains("aac")) break
            Thread.sleep(100)
        }
        assertTrue(probe, probe.contains("codec_name=h264|width=160|height=120"))
        assertTrue(probe, probe.contains("codec_name=aac|sample_rate=44100"))
    }

    /** HEVC goes out as enhanced RTMP: onMetaData names hvc1, then the hvcC sequence start and length-prefixed coded frames. */
    @Test
    fun publishesHevcAsEnhancedRtmp() = RtmpPeer().use { peer ->
        val (parameterSets, video) = TestStreams.hevc()
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 160, 120)
        // The access unit starts with a 4-byte start code, so the length prefix the endpoint
        // writes must hold the remaining byte count.
        val idrLength = video[0].data.remaining() - 4
        val endpoint = RtmpEndpoint()
        runBlocking {
            endpoint.open(peer.url("hevc"))
            endpoint.startStream()
            video.forEach { endpoint.write(frame(it, parameterSets, format)) }
        }
        // Waits up to 5 s for one message per frame plus the sequence start, before the endpoint
        // is closed.
        for (i in 0 until 50) if (peer.video.size < video.size + 1) Thread.sleep(100)
        runBlocking { endpoint.close() }
        // The single data message is onMetaData, and its third value holds the metadata object.
        // Its videocodecid must be the HEVC FourCC code, as an AMF number.
        assertEquals(FourCc.HEVC.code.toDouble(), (peer.data.single()[2] as Map<*, *>)["videocodecid"])
        val hex = peer.video.map { bytes -> bytes.take(10).joinToString(" ") { "%02x".format(it) } }
        assertEquals(video.size + 1, hex.size)
        // Sequence start (key, hvc1, configurationVersion 1), the IDR (key, coded frames X, its length), an inter frame.
        assertTrue(hex[0], hex[0].startsWith("90 68 76 63 31 01"))
        // Checks the low two bytes of the length. For example, an IDR of 1200 bytes after its
        // start code gives 04 b0, and the upper two bytes must be 00 00.
        assertTrue(hex[1], hex[1].startsWith("93 68 76 63 31 00 00 %02x %02x".format(idrLength shr 8, idrLength and 0xFF)))
        // The third message is an inter frame, so only its header is checked.
        assertTrue(hex[2], hex[2].startsWith("a3 68 76 63 31"))
    }

    @Test
    fun urlSchemesPickTheirEndpoint() {
        val resolver = UriSchemeResolver()
        // All three RTMP variants, plain, TLS and HTTP-tunnelled, must resolve to RtmpEndpoint.
        for (url in listOf("rtmp://h/app/key", "rtmps://h/app/key", "rtmpt://h/app/key")) {
            assertTrue(url, resolver.create(UriSchemeResolver.descriptorOf(url)) is RtmpEndpoint)
        }
        assertTrue(resolver.create(UriSchemeResolver.descriptorOf("srt://h:9000")) is SrtEndpoint)
        // A scheme with no endpoint is rejected as soon as the descriptor is built.
        assertThrows(IllegalArgumentException::class.java) { UriSchemeResolver.descriptorOf("http://h/app") }
    }

    @Test
    fun serverGoingAwayIsReportedAsConnectionLost() = runBlocking {
        val server = NginxRtmp()
        val endpoint = RtmpEndpoint()
        endpoint.open(server.url("lost"))
        // The server stops after a successful open, so the loss can only surface through the
        // errors flow, not through a call.
        server.close()
        // Waits up to 5 s for the first non-null error.
        val error = withTimeout(5000) { endpoint.errors.first { it != null } }
        assertEquals("Connection lost", error!!.message)
        assertFalse(endpoint.connected.value)
    }

    @Test
    fun closedPortIsRefused() {
        // The port was bound and released at once, so nothing listens on it and the connect is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        assertTrue(failureText("rtmp://127.0.0.1:$port/live/key").contains("connection refused"))
    }

    @Test
    fun secondPublisherOfAKeyIsRejected() {
        val first = RtmpEndpoint()
        // The first publisher holds the key while a second one tries it, and nginx refuses the
        // second publish.
        runBlocking { first.open(nginx.url("taken")) }
        try {
            val text = failureText(nginx.url("taken"))
            assertTrue(text, text.contains("rejected"))
        } finally {
            // The first publisher is closed even when the assertion fails.
            runBlocking { first.close() }
        }
    }
}
