// Stand-in for the Flutter engine's BinaryMessenger (not served) under the names app.packet.PacketDescriptor's message
// channel (kind 1) calls: j sends, g sets a channel's handler, m sets it on a task queue.
package C0;

import java.nio.ByteBuffer;
import t1.q_2;

public interface f_2 extends Messenger {
    default void j(String channel, ByteBuffer message, Reply reply) {
        sendMessage(channel, message, reply);
    }

    default void g(String channel, MessageHandler handler) {
        requestFile(channel, handler);
    }

    default void m(String channel, MessageHandler handler, q_2 taskQueue) {
        requestFileWith(channel, handler, taskQueue);
    }
}
