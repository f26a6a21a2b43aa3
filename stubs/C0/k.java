// Stand-in for the Flutter engine's MessageCodec (not served): turns a message into bytes (b) and bytes back into a
// message (decode).
package C0;

import java.nio.ByteBuffer;

public interface k {
    ByteBuffer b(Object message);

    Object decode(ByteBuffer message);
}
