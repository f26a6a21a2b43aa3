/*
 * Every read goes to a BitBuffer, so the bit position lives there. readUe builds on readFlag and
 * readBits and consumes the bits it reads.
 */
package bits;

import java.nio.ByteBuffer;

/**
 * Reads a ByteBuffer bit by bit, most significant bit first, with absolute gets (the buffer's position
 * is not moved): a {@link BitBuffer} whose bits are counted from the buffer's index 0.
 */
public final class BitReader {
    private final BitBuffer bits;

    /** end is the bit where reading stops, 0 for the buffer's limit; the last argument carries no setting. */
    public BitReader(int startBit, int endBit, ByteBuffer buffer, int unused) {
        ByteBuffer whole = buffer.duplicate();
        whole.position(0);
        // The duplicate starts at index 0 and leaves the caller's position alone. endBit is
        // exclusive here but BitBuffer's limit is inclusive, so 16 becomes 15.
        this.bits = new BitBuffer(startBit, endBit == 0 ? 0 : endBit - 1, whole, unused);
    }

    /** Reads through bits, whose position it shares. */
    public BitReader(BitBuffer bits) {
        this.bits = bits;
    }

    /** Reads n bits (at most 64) as an unsigned value. */
    public long readBits(int n) {
        return bits.read(n);
    }

    public boolean readFlag() {
        return bits.readBoolean();
    }

    /** An unsigned Exp-Golomb value, ue(v) of H.264/H.265. */
    public long readUe() {
        int leadingZeros = 0;
        while (!readFlag()) {
            leadingZeros++;
        }
        // Example: bits 0 0 1 0 1 give two leading zeros, then 01 = 1, so 3 + 1 = 4; a lone 1 bit
        // gives 0. Running out of bits throws from BitBuffer's check.
        return (1L << leadingZeros) - 1 + readBits(leadingZeros);
    }
}
