// Stand-in for the Flutter engine's byte-level BinaryMessenger (not served): sends binary messages to a channel and
// sets each channel's handler, optionally on a task queue.
package C0;

import app.protocol.TaskQueue;
import java.nio.ByteBuffer;

public interface Messenger {
    void sendMessage(String channel, ByteBuffer message, Reply reply);

    void requestFile(String channel, MessageHandler handler);

    void requestFileWith(String channel, MessageHandler handler, TaskQueue taskQueue);

    TaskQueue openChannel(QueueOptions options);
}
