/*
 * Checks that CompatUtils turns one NAL unit into a length-prefixed source, and that checkState
 * accepts a null message.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;

import kotlin.Pair;
import kotlinx.io.Buffer;
import kotlinx.io.RawSource;
import kotlinx.io.SourcesKt;
import org.junit.Test;

public class CompatUtilsTest {
    private static byte[] drain(RawSource source) {
        Buffer buffer = new Buffer();
        // readAtMostTo returns -1 once the source is exhausted, which ends the loop.
        while (source.readAtMostTo(buffer, 8192) >= 0) {
        }
        return SourcesKt.readByteArray(buffer);
    }

    /** RTMP/FLV video: an Annex-B NAL unit goes out with a 4-byte length instead of its start code. */
    @Test
    public void nalUnitStartCodesBecomeLengthPrefixes() {
        byte[] fourByteCode = {0, 0, 0, 1, 0x65, 1, 2};
        Pair<RawSource, Integer> parsed = CompatUtils.parseNalUnitBuffer(ByteBuffer.wrap(fourByteCode));
        // The second value is the output size: 4 length bytes plus the 3 NAL bytes.
        assertEquals(7, (int) parsed.getSecond());
        assertArrayEquals(new byte[]{0, 0, 0, 3, 0x65, 1, 2}, drain(parsed.getFirst()));

        byte[] threeByteCode = {0, 0, 1, 0x41, 9};
        parsed = CompatUtils.parseNalUnitBuffer(ByteBuffer.wrap(threeByteCode));
        // A 3-byte start code grows the output by one byte: 4 + 2 = 6.
        assertEquals(6, (int) parsed.getSecond());
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0x41, 9}, drain(parsed.getFirst()));

        byte[] prefixed = {0, 0, 0, 2, 0x41, 9};
        parsed = CompatUtils.parseNalUnitBuffer(ByteBuffer.wrap(prefixed));
        assertEquals(6, (int) parsed.getSecond());
        // Input that already starts with a length passes through unchanged.
        assertArrayEquals(prefixed, drain(parsed.getFirst()));
    }

    /** Java callers pass a null message: only a false condition throws. */
    @Test
    public void checkStateAcceptsANullMessage() {
        CompatUtils.checkState(null, true);
        assertThrows(IllegalStateException.class, () -> CompatUtils.checkState(null, false));
    }
}
