/*
 * Wraps one parameter set and writes it as a single-unit array of an HEVC configuration record,
 * skipping any start code without moving the wrapped buffer.
 */
package hevc;

import app.media.MediaUtilsKt;

import java.nio.ByteBuffer;

/** One parameter set of an HEVC decoder configuration record (buffer: the NAL unit, any start code is left out). */
public final class HevcNalUnit {
    public final HevcNalUnitType type;
    public final ByteBuffer buffer;

    public HevcNalUnit(HevcNalUnitType type, ByteBuffer buffer) {
        this.type = type;
        this.buffer = buffer;
    }

    /** The bytes of the NAL unit after its start code. */
    public int getLength() {
        // Only reads the buffer. With a 4-byte start code and 20 bytes remaining, the result is
        // 16.
        return buffer.remaining() - MediaUtilsKt.startCodeLength(buffer);
    }

    /** Writes one array of the record: completeness and type, numNalus = 1, length, the unit without its start code. */
    public void write(ByteBuffer out) {
        // Works on a duplicate so the held buffer's position stays where it is and write can be
        // called again.
        ByteBuffer nal = buffer.duplicate();
        nal.position(nal.position() + MediaUtilsKt.startCodeLength(nal));
        // Sets the top bit and keeps the type in the low 6 bits, so VPS (32) gives 0xA0.
        out.put((byte) (0x80 | type.code & 0x3f));
        out.putShort((short) 1);
        // The length is taken after the start code is skipped, so it equals getLength.
        out.putShort((short) nal.remaining());
        out.put(nal);
    }
}
