package bits;

import java.nio.ByteBuffer;

/**
 * Reads a ByteBuffer bit by bit, most significant bit first, with absolute gets (the buffer's position
 * is not moved). Bits are counted from the buffer's index 0.
 */
public final class BitReader {
    private final ByteBuffer buffer;
    private final long end;
    private long bitPosition;

    /** end is the bit where reading stops, 0 for the buffer's limit; the last argument carries no setting. */
    public BitReader(int startBit, int endBit, ByteBuffer buffer, int unused) {
        this.buffer = buffer;
        this.bitPosition = startBit;
        this.end = endBit == 0 ? (long) buffer.limit() * 8 : endBit;
    }

    /** Reads n bits (at most 64) as an unsigned value. */
    public long readBits(int n) {
        if (n < 0 || n > 64 || bitPosition + n > end) {
            throw new IllegalArgumentException("Cannot read " + n + " bits at bit " + bitPosition + " of " + end);
        }
        long value = 0;
        for (int i = 0; i < n; i++) {
            int bit = buffer.get((int) (bitPosition >> 3)) >> (7 - (int) (bitPosition & 7)) & 1;
            value = value << 1 | bit;
            bitPosition++;
        }
        return value;
    }

    public boolean readFlag() {
        return readBits(1) == 1;
    }

    /** An unsigned Exp-Golomb value, ue(v) of H.264/H.265. */
    public long readUe() {
        int leadingZeros = 0;
        while (!readFlag()) {
            leadingZeros++;
        }
        return (1L << leadingZeros) - 1 + readBits(leadingZeros);
    }
}
