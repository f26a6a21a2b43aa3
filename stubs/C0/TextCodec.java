// Stand-in for the Flutter engine's StringCodec (not served): a message is the UTF-8 bytes of a string.
package C0;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
