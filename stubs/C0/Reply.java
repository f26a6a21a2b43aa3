// Stand-in for the Flutter engine's BinaryMessenger.BinaryReply (the host framework is not served): the answer to a
// binary message, null when no handler answered.
package C0;

import java.nio.ByteBuffer;

public interface Reply {
    void reply(ByteBuffer reply);
}
