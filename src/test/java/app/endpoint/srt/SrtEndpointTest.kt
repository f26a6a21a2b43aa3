/*
 * Publishes test media through SRT endpoints to a local listener process and checks the outcome.
 * In the first test the listener's output is probed for its streams. In the others a failed
 * connection must surface as an exception whose message names a broken connection or, for a
 * missing listener, a timeout. frame builds a MutableFrame from a test access unit, and freePort
 * picks a loopback port for each listener.
 */
package app.endpoint.srt

import android.media.MediaFormat
import app.media2.MutableFrame
import app.protocol.UriSchemeResolver
import app.rtmp2.TestStreams
import frame.FrameExtra
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/** Publishes to Debian's srt-live-transmit listening on loopback; ffprobe reads what it received. */
@RunWith(RobolectricTestRunner::class)
class SrtEndpointTest {
    /**
     * extra carries the codec configuration buffers with every frame: SPS and PPS for video, the
     * AAC config for audio.
     */
    private fun frame(access: TestStreams.Access, extra: List<ByteBuffer>, format: MediaFormat) = MutableFrame().apply {
        rawBuffer = access.data
        timestampUs = access.timestampUs
        isKeyFrame = access.isKey
        this.extra = FrameExtra(extra)
        this.format = format
    }

    /**
     * Port 0 lets the system choose a free port; the socket closes so the listener can bind it.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    @Test
    fun publishesH264AndAacAsMpegTs() = runBlocking {
        val port = freePort()
        val received = File.createTempFile("srt", ".ts")
        val peer = ProcessBuilder("srt-live-transmit", "-q", "srt://127.0.0.1:$port?mode=listener", "file://con")
            .redirectOutput(received).start()
        try {
            val (sps, pps, video) = TestStreams.video()
            val (config, audio) = TestStreams.audio()
            val videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 120)
            val audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
            val frames = video.map { frame(it, listOf(sps, pps), videoFormat) } + audio.map { frame(it, listOf(config), audioFormat) }
            // The latency query goes into the descriptor, and create picks the endpoint from it.
            val descriptor = UriSchemeResolver.descriptorOf("srt://127.0.0.1:$port?latency=120")
            val endpoint = UriSchemeResolver().create(descriptor)
            Thread.sleep(300)
            endpoint.open(descriptor)
            endpoint.startStream()
            // Writing in timestamp order interleaves audio and video as a live stream would.
            frames.sortedBy { it.timestampUs }.forEach { endpoint.write(it) }
            endpoint.stopStream()
            // A second's pause lets the sent data reach the listener before close.
            Thread.sleep(1000)
            endpoint.close()
        } finally {
            peer.destroy()
            // Waiting for the process to exit lets its output file be complete before probing.
            peer.waitFor(5, TimeUnit.SECONDS)
        }
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height,sample_rate",
            "-of", "compact=p=0", received.path).redirectErrorStream(true).start()
        probe.waitFor(30, TimeUnit.SECONDS)
        val text = probe.inputStream.bufferedReader().readText()
        received.delete()
        assertTrue(text, text.contains("codec_name=h264|width=160|height=120"))
        // AAC is expected as aac_latm, so the audio reaches the stream LATM-framed.
        assertTrue(text, text.contains("codec_name=aac_latm|sample_rate=44100"))
    }

    @Test
    fun noListenerEndsInABrokenConnection() = runBlocking {
        val endpoint = SrtEndpoint()
        val text = try {
            // connect_timeout=1000 bounds the wait; an open that succeeds yields "" and fails the
            // assertion.
            endpoint.open("srt://127.0.0.1:${freePort()}?connect_timeout=1000")
            ""
        } catch (e: Exception) {
            e.message.orEmpty().lowercase()
        }
        assertTrue(text, text.contains("broken") || text.contains("timed out"))
    }
    @Test
    fun peerGoneMidStreamSurfacesABrokenConnection() = runBlocking {
        val port = freePort()
        val peer = ProcessBuilder("srt-live-transmit", "-q", "srt://127.0.0.1:$port?mode=listener", "file://con")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val endpoint = SrtEndpoint()
        val text = try {
            Thread.sleep(300)
            endpoint.open("srt://127.0.0.1:$port")
            endpoint.startStream()
            // The peer dies after the stream starts, so only later writes can notice the loss.
            peer.destroy()
            peer.waitFor(5, TimeUnit.SECONDS)
            val (config, audio) = TestStreams.audio()
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
            val end = System.currentTimeMillis() + 10_000
            // Writes audio for up to 10 s; the first write that throws ends the loop through
            // catch.
            while (System.currentTimeMillis() < end) {
                audio.forEach { endpoint.write(frame(it, listOf(config), format)) }
            }
            ""
        } catch (e: Exception) {
            e.message.orEmpty().lowercase()
        } finally {
            peer.destroy()
            endpoint.close()
        }
        assertTrue(text, text.contains("broken"))
    }
}
