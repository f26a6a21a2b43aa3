/*
 * AMF value encodings are checked byte for byte through encode, which also holds byteSize to the
 * number of bytes actually written.
 */
package app.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.json.JsonArray;
import element.JsonElement;
import java.util.ArrayList;
import java.util.Arrays;
import kotlinx.io.Buffer;
import kotlinx.io.SourcesKt;
import org.junit.Test;

public class AmfValuesTest {
    private static byte[] encode(JsonElement element) {
        Buffer buffer = new Buffer();
        element.writeTo(buffer);
        byte[] bytes = SourcesKt.readByteArray(buffer);
        assertEquals("byteSize must match what is written", element.byteSize(), bytes.length);
        return bytes;
    }

    @Test
    public void strictArrayWritesTagCountAndEachValue() {
        JsonArray array = new JsonArray(new ArrayList<>(Arrays.asList(
                new StringValue("ab"), new DoubleValue(1.5), new BooleanValue(true), new SpecialValue(0), new SpecialValue(1))));
        // AMF0 strict array: marker 10 and a 4-byte count of 5, then each value with its own
        // marker; 1.5 is the big-endian double 3F F8 00 00 00 00 00 00.
        assertArrayEquals(new byte[] {10, 0, 0, 0, 5,
                2, 0, 2, 'a', 'b',
                0, 0x3F, (byte) 0xF8, 0, 0, 0, 0, 0, 0,
                1, 1,
                5,
                6}, encode(array));
    }

    @Test
    public void longStringAndDateUseTheirWideForms() {
        char[] chars = new char[65536];
        Arrays.fill(chars, 'x');
        byte[] longString = encode(new StringValue(new String(chars)));
        // 65536 characters exceed a short string's 16-bit length, so marker 12 takes a 4-byte
        // length: 1 + 4 + 65536 bytes.
        assertEquals(65536 + 5, longString.length);
        assertArrayEquals(new byte[] {12, 0, 1, 0, 0, 'x'}, Arrays.copyOf(longString, 6));

        // Date: marker 11, then the double 1000.0 (40 8F 40 00 ...), then the 16-bit time zone 60.
        assertArrayEquals(new byte[] {11, 0x40, (byte) 0x8F, 0x40, 0, 0, 0, 0, 0, 0, 60},
                encode(new DateValue(1000, (short) 60)));
    }
}
