/*
 * Turns the bundled test resources into ready-to-write access units and codec configuration. Annex
 * B video is split into NAL units at each start code, and ADTS audio is split by the frame length
 * in each header. Timestamps are not read from the files but derived from each frame's position:
 * 100 ms per video frame at 10 fps, and 1024 samples per AAC frame at 44.1 kHz.
 */
package app.rtmp2

import java.nio.ByteBuffer

/**
 * The test streams in src/test/resources/rtmp, made once with ffmpeg:
 * `ffmpeg -f lavfi -i testsrc=size=160x120:rate=10 -t 2 -c:v libx264 -profile:v baseline -pix_fmt yuv420p
 * -x264-params keyint=10:min-keyint=10:scenecut=0:slices=1 -bsf:v filter_units=remove_types=6 -f h264 video.h264`,
 * `ffmpeg -f lavfi -i testsrc=size=160x120:rate=10 -t 1 -c:v libx265 -pix_fmt yuv420p -x265-params keyint=10:min-keyint=10:scenecut=0
 * -bsf:v "filter_units=remove_types=39|40" -f hevc video.h265` and
 * `ffmpeg -f lavfi -i sine=frequency=440:sample_rate=44100 -t 2 -c:a aac -b:a 32k -ac 1 -f adts audio.aac`.
 */
object TestStreams {
    /**
     * One access unit: its bytes, whether it is a key frame, and its presentation time in
     * microseconds.
     */
    class Access(val data: ByteBuffer, val isKey: Boolean, val timestampUs: Long)

    /**
     * Throws a NullPointerException if the resource is missing from the classpath.
     */
    private fun resource(name: String) = TestStreams::class.java.getResourceAsStream("/rtmp/$name")!!.readBytes()

    /** The NAL units of an Annex B stream, each behind a 4-byte start code. */
    private fun nalUnits(bytes: ByteArray): List<ByteBuffer> {
        /**
         * Finds every 00 00 01 sequence. A 4-byte start code is also found this way, one byte
         * after its first zero.
         */
        val starts = (0 until bytes.size - 3).filter { bytes[it] == 0.toByte() && bytes[it + 1] == 0.toByte() && bytes[it + 2] == 1.toByte() }
        return starts.mapIndexed { i, start ->
            val end = if (i + 1 < starts.size) starts[i + 1] - (if (bytes[starts[i + 1] - 1] == 0.toByte()) 1 else 0) else bytes.size
            // Every unit gets the same 4-byte start code, so the NAL header byte is always at
            // index 4.
            ByteBuffer.wrap(byteArrayOf(0, 0, 0, 1) + bytes.copyOfRange(start + 3, end))
        }
    }

    /** H.264 Annex B, 160x120 at 10 fps: the SPS and PPS (with start codes), then one slice NAL a frame. */
    fun video(): Triple<ByteBuffer, ByteBuffer, List<Access>> {
        var sps: ByteBuffer? = null
        var pps: ByteBuffer? = null
        val frames = ArrayList<Access>()
        for (nal in nalUnits(resource("video.h264"))) {
            // The low five bits of the H.264 NAL header give the type: 7 is SPS, 8 is PPS, 5 is an
            // IDR slice and 1 a non-IDR slice. All other types are dropped.
            when (nal.get(4).toInt() and 0x1F) {
                // Only the first SPS and PPS are kept.
                7 -> sps = sps ?: nal
                8 -> pps = pps ?: nal
                // The timestamp counts frames, so frame 3 is stamped 300 000 µs.
                1, 5 -> frames.add(Access(nal, nal.get(4).toInt() and 0x1F == 5, frames.size * 100_000L))
            }
        }
        // Throws if the stream lacks an SPS or a PPS.
        return Triple(sps!!, pps!!, frames)
    }

    /** H.265 Annex B, 160x120 at 10 fps, one IDR: the VPS, SPS and PPS (with start codes), then one slice NAL a frame. */
    fun hevc(): Pair<List<ByteBuffer>, List<Access>> {
        // The HEVC NAL type is bits 1 to 6 of the first header byte. Types 32 to 34 (VPS, SPS,
        // PPS) form the parameter sets, and everything else is treated as a frame.
        val nals = nalUnits(resource("video.h265")).groupBy { (it.get(4).toInt() shr 1 and 0x3F) in 32..34 }
        // Types 16 to 21 are the IRAP slices, which are marked as key frames.
        return Pair(nals.getValue(true), nals.getValue(false).mapIndexed { i, nal -> Access(nal, (nal.get(4).toInt() shr 1 and 0x3F) in 16..21, i * 100_000L) })
    }

    /** AAC-LC in ADTS, 44.1 kHz mono: the AudioSpecificConfig, then the raw frames (1024 samples each). */
    fun audio(): Pair<ByteBuffer, List<Access>> {
        val bytes = resource("audio.aac")
        // These fields are read from the first ADTS header only. The profile is stored minus one,
        // and the channel configuration spans bytes 2 and 3.
        val profile = (bytes[2].toInt() shr 6 and 3) + 1
        val rateIndex = bytes[2].toInt() shr 2 and 0xF
        val channels = (bytes[2].toInt() and 1 shl 2) or (bytes[3].toInt() shr 6 and 3)
        // Packs the AudioSpecificConfig as 5 bits of object type, 4 bits of frequency index and 4
        // bits of channels. For example, profile 2, index 4 and mono give 0x12 0x08.
        val config = ByteBuffer.wrap(byteArrayOf((profile shl 3 or (rateIndex shr 1)).toByte(), (rateIndex and 1 shl 7 or (channels shl 3)).toByte()))
        val frames = ArrayList<Access>()
        var at = 0
        // Stops when fewer bytes remain than a 7-byte header.
        while (at + 7 <= bytes.size) {
            // The 13-bit frame length, which includes the header, spans bytes 3 to 5 of each
            // header. The masks on bytes 4 and 5 keep sign extension out.
            val length = (bytes[at + 3].toInt() and 3 shl 11) or (bytes[at + 4].toInt() and 0xFF shl 3) or (bytes[at + 5].toInt() and 0xFF shr 5)
            // When the protection_absent bit is clear, a 2-byte CRC follows the 7-byte header.
            val header = if (bytes[at + 1].toInt() and 1 == 0) 9 else 7
            // Frame n is stamped n × 1024 × 10^6 / 44100 µs, so frame 1 is at 23 219 µs.
            // Multiplying before dividing keeps rounding from adding up over the frames.
            frames.add(Access(ByteBuffer.wrap(bytes.copyOfRange(at + header, at + length)), true, frames.size * 1024 * 1_000_000L / 44100))
            at += length
        }
        return Pair(config, frames)
    }
}
