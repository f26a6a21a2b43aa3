// Stand-in for the Flutter engine's BinaryMessenger.BinaryMessageHandler (not served): handles the binary messages
// of one channel and answers each through its reply.
package C0;

import java.nio.ByteBuffer;
import u0.ReplyHandle;

public interface MessageHandler {
    void handleBuffer(ByteBuffer message, ReplyHandle reply);
}
