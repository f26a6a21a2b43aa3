/*
 * Builds a transport stream one frame at a time. mux registers a stream the first time its kind
 * appears and emits PAT and PMT when they are due. It then wraps the frame in a PES with a 90 kHz
 * PTS and cuts that into packets. Streams, the PMT version, the table continuity counters and the
 * first timestamp live in the instance, so one muxer serves one continuous stream; SrtEndpoint
 * builds a new one on each startStream.
 */
package app.endpoint.srt

import app.http.DispatchLambda
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import latm.AccessUnit
import muxing.LoasPacketizer

/**
 * MPEG-TS (ISO/IEC 13818-1) for live SRT: PAT and PMT (repeated before each video key frame and
 * whenever a stream is added), one PES per frame with PTS, PCR on the video stream (or on audio when
 * there is no video). Output is a series of 188-byte packets.
 */
class TsMuxer {
    /** A stream: its PMT stream type and its PES stream id. */
    enum class Kind(val streamType: Int, val streamId: Int) {
        /**
         * Stream id 0xE0 marks a kind as video throughout this class: it decides the PCR stream,
         * when tables repeat, and whether the PES length is left at 0.
         */
        H264(0x1B, 0xE0),
        HEVC(0x24, 0xE0),
        AAC_LATM(0x11, 0xC0),
    }

    private class Stream(val kind: Kind, val pid: Int) {
        /**
         * A four-bit counter stamped on each packet of this stream, wrapping from 15 to 0.
         */
        var continuity = 0
    }

    private val streams = ArrayList<Stream>()
    /**
     * Continuity counters of the PAT packets (index 0) and the PMT packets (index 1).
     */
    private val continuity = IntArray(2)
    /**
     * A five-bit PMT version, raised whenever a stream joins so that receivers read the table
     * again.
     */
    private var pmtVersion = 0
    private var tablesDue = true
    /**
     * The timestamp of the first frame muxed, which maps to PTS_OFFSET; it stays -1 until then.
     */
    private var firstTimestampUs = -1L

    /** An AAC frame's packets: the raw frame in LOAS/LATM framing, its AudioSpecificConfig in band. */
    fun muxAac(config: ByteBuffer, frame: ByteBuffer, timestampUs: Long): ByteArray {
        // DispatchLambda's invoke takes the config list and returns the LOAS bytes, which become
        // the AAC stream's PES payload.
        val loas = DispatchLambda(21, LoasPacketizer(AccessUnit(frame.duplicate()))).invoke(listOf(config.duplicate())) as ByteBuffer
        return mux(Kind.AAC_LATM, loas, timestampUs, false)
    }

    /** The frame's packets; [data] is the whole access unit (Annex B for video, LOAS for AAC). */
    fun mux(kind: Kind, data: ByteBuffer, timestampUs: Long, isKey: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        // Streams are matched by kind, so each kind gets exactly one stream, and H.264 and HEVC
        // would become two streams.
        var stream = streams.firstOrNull { it.kind == kind }
        if (stream == null) {
            // PIDs follow arrival order from VIDEO_PID: the first kind seen gets 0x100 and the
            // next gets 0x101, whatever they carry.
            stream = Stream(kind, VIDEO_PID + streams.size)
            streams.add(stream)
            pmtVersion = (pmtVersion + 1) and 0x1F
            tablesDue = true
        }
        // PCR goes on the first video stream, or else on the first stream, which is audio when
        // there is no video.
        val pcrStream = streams.firstOrNull { it.kind.streamId == 0xE0 } ?: streams.first()
        // Tables go out before a new stream's first frame and before every video key frame, so a
        // receiver joining mid-stream finds them next to a decodable picture.
        if (tablesDue || (isKey && stream.kind.streamId == 0xE0)) {
            tablesDue = false
            writeSection(out, 0, 0, pat())
            writeSection(out, PMT_PID, 1, pmt(pcrStream.pid))
        }
        if (firstTimestampUs < 0) firstTimestampUs = timestampUs
        // Microseconds become 90 kHz ticks: 1 s after the first frame gives 1_000_000 * 9 / 100 =
        // 90_000, and adding PTS_OFFSET makes 180_000.
        val pts = (timestampUs - firstTimestampUs) * 9 / 100 + PTS_OFFSET
        val pes = pes(stream.kind, data, pts)
        // Only the PCR stream carries PCR, set 9_000 ticks (100 ms) below the PTS, which gives
        // receivers that much time before presentation.
        writePes(out, stream, pes, if (stream === pcrStream) pts - PCR_DELAY else null, isKey)
        return out.toByteArray()
    }

    private fun pes(kind: Kind, data: ByteBuffer, pts: Long): ByteArray {
        // The payload is copied through a duplicate, so data's position is left unchanged.
        val payload = ByteArray(data.remaining()).also { data.duplicate().get(it) }
        val header = ByteArray(14)
        // Bytes 0 to 2 form the 00 00 01 start code; only the last one needs setting.
        header[2] = 1
        header[3] = kind.streamId.toByte()
        // Video PES may leave the length at 0 (unbounded); audio frames always fit.
        val length = if (kind.streamId == 0xE0) 0 else payload.size + 8
        header[4] = (length shr 8).toByte()
        header[5] = length.toByte()
        header[6] = 0x80.toByte()
        // PTS-only flag, with a header length of 5 for the PTS bytes that follow.
        header[7] = 0x80.toByte()
        header[8] = 5
        // The 33-bit PTS is spread over 5 bytes in groups of 3, 15 and 15 bits, each group
        // followed by a marker bit of 1; byte 9 also carries the 0010 prefix.
        header[9] = (0x21 or ((pts shr 29).toInt() and 0x0E)).toByte()
        header[10] = (pts shr 22).toByte()
        header[11] = ((pts shr 14).toInt() or 1).toByte()
        header[12] = (pts shr 7).toByte()
        header[13] = ((pts shl 1).toInt() or 1).toByte()
        return header + payload
    }

    private fun writePes(out: ByteArrayOutputStream, stream: Stream, pes: ByteArray, pcr: Long?, isKey: Boolean) {
        var offset = 0
        var first = true
        while (offset < pes.size) {
            // Bytes not written later stay 0xFF, which also serves as stuffing.
            val packet = ByteArray(PACKET_SIZE) { 0xFF.toByte() }
            packet[0] = SYNC
            // Payload-unit-start is set only on the first packet of the PES; the top bits of the
            // PID share this byte.
            packet[1] = ((if (first) 0x40 else 0) or (stream.pid shr 8)).toByte()
            packet[2] = stream.pid.toByte()
            // Adaptation field: random access and PCR on the first packet, or stuffing before the last bytes.
            val adaptation = ByteArrayOutputStream()
            if (first && (pcr != null || isKey)) {
                // The flags byte marks random access on key frames and PCR presence when pcr is
                // set.
                adaptation.write((if (isKey) 0x40 else 0) or (if (pcr != null) 0x10 else 0))
                if (pcr != null) {
                    // The 33-bit PCR base fills the first 4 bytes and the top bit of the fifth,
                    // followed by 6 reserved bits and a 9-bit extension left at 0.
                    adaptation.write(byteArrayOf((pcr shr 25).toByte(), (pcr shr 17).toByte(), (pcr shr 9).toByte(), (pcr shr 1).toByte(), ((pcr.toInt() and 1) shl 7 or 0x7E).toByte(), 0))
                }
            }
            // Room for payload after the 4-byte header and any adaptation field with its length
            // byte: 184 without a field, 176 with PCR, 182 for a key frame without PCR.
            var room = PACKET_SIZE - 4 - (if (adaptation.size() > 0) adaptation.size() + 1 else 0)
            val remaining = pes.size - offset
            var field = adaptation.toByteArray()
            // A last piece of 100 bytes without PCR gets an 83-byte field (flags byte 0, the rest
            // 0xFF), and 4 + 1 + 83 + 100 = 188.
            if (remaining < room) {
                // Stuff the adaptation field so that the payload ends the packet.
                val fieldLength = PACKET_SIZE - 4 - remaining - 1
                field = if (fieldLength <= 0) ByteArray(0) else ByteArray(fieldLength) { 0xFF.toByte() }.also {
                    if (adaptation.size() > 0) adaptation.toByteArray().copyInto(it) else it[0] = 0
                }
                room = remaining
            }
            var at = 4
            // Exactly 183 remaining bytes need a one-byte adaptation field holding only the length
            // 0, which an empty field alone would not produce.
            if (field.isNotEmpty() || remaining == PACKET_SIZE - 5) {
                // 0x30 marks adaptation field plus payload and 0x10 marks payload only; the low
                // four bits carry the stream's continuity counter.
                packet[3] = (0x30 or stream.continuity).toByte()
                packet[4] = field.size.toByte()
                field.copyInto(packet, 5)
                at = 5 + field.size
            } else {
                packet[3] = (0x10 or stream.continuity).toByte()
            }
            stream.continuity = (stream.continuity + 1) and 0xF
            // count fills the rest of the packet: on a first packet with PCR, at is 12 and 176
            // bytes of PES go in.
            val count = minOf(room, PACKET_SIZE - at)
            pes.copyInto(packet, at, offset, offset + count)
            offset += count
            first = false
            out.write(packet)
        }
    }

    /**
     * The body points at PMT_PID; writeSection adds the table id, the length and the CRC.
     */
    private fun pat(): ByteArray = byteArrayOf(0, 1, 0xC1.toByte(), 0, 0, (0xE0 or (PMT_PID shr 8)).toByte(), PMT_PID.toByte())

    private fun pmt(pcrPid: Int): ByteArray {
        val body = ByteArrayOutputStream()
        // A fixed header naming the PCR PID and an empty program descriptor loop, followed by one
        // entry per stream.
        body.write(byteArrayOf(0, 1, (0xC1 or (pmtVersion shl 1)).toByte(), 0, 0, (0xE0 or (pcrPid shr 8)).toByte(), pcrPid.toByte(), 0xF0.toByte(), 0))
        for (s in streams) {
            // Each entry is the stream type, the PID with reserved bits, and an empty descriptor
            // loop, 5 bytes each, so three streams add 15 bytes.
            body.write(byteArrayOf(s.kind.streamType.toByte(), (0xE0 or (s.pid shr 8)).toByte(), s.pid.toByte(), 0xF0.toByte(), 0))
        }
        return body.toByteArray()
    }

    /** A PSI section (table id 0 = PAT, 2 = PMT) with its CRC, in one packet. */
    private fun writeSection(out: ByteArrayOutputStream, pid: Int, counter: Int, body: ByteArray) {
        // Only the PAT uses PID 0, so any other PID is treated as the PMT.
        val tableId = if (pid == 0) 0 else 2
        // The section length counts the body plus the 4-byte CRC, and 0xB0 sets the syntax and
        // reserved bits: a 7-byte PAT body gives length 11.
        val section = byteArrayOf(tableId.toByte(), (0xB0 or ((body.size + 4) shr 8)).toByte(), (body.size + 4).toByte()) + body
        val crc = crc32(section)
        val packet = ByteArray(PACKET_SIZE) { 0xFF.toByte() }
        packet[0] = SYNC
        packet[1] = (0x40 or (pid shr 8)).toByte()
        packet[2] = pid.toByte()
        // A section has no adaptation field, so it uses the payload-only flag and its own table
        // counter.
        packet[3] = (0x10 or continuity[counter]).toByte()
        continuity[counter] = (continuity[counter] + 1) and 0xF
        // Pointer field 0: the section starts right after it.
        packet[4] = 0
        section.copyInto(packet, 5)
        // The CRC follows the section big-endian; the rest of the packet stays 0xFF stuffing.
        byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte()).copyInto(packet, 5 + section.size)
        out.write(packet)
    }

    /**
     * MSB-first CRC-32 with polynomial 0x04C11DB7, start value all ones and no final inversion, as
     * MPEG-2 sections use.
     */
    private fun crc32(data: ByteArray): Int {
        var crc = -1
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xFF) shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        return crc
    }

    companion object {
        const val PACKET_SIZE = 188
        private const val SYNC = 0x47.toByte()
        private const val PMT_PID = 0x1000
        private const val VIDEO_PID = 0x100
        /**
         * One second at 90 kHz, which keeps the first PCR (PTS minus PCR_DELAY) from going
         * negative.
         */
        private const val PTS_OFFSET = 90_000L
        /**
         * 100 ms at 90 kHz.
         */
        private const val PCR_DELAY = 9_000L
    }
}
