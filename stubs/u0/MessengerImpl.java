// Stand-in for the Flutter engine's DartMessenger (not served): keeps each channel's binary handler and delivers
// messages to it on the sender's thread; a message to a channel without a handler is answered with null.
package u0;

import C0.MessageHandler;
import C0.Messenger;
import C0.QueueOptions;
import C0.Reply;
import app.protocol.TaskQueue;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class MessengerImpl implements Messenger {
    private final ConcurrentHashMap<String, MessageHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void sendMessage(String channel, ByteBuffer message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        handler.handleBuffer(message, new ReplyHandle(reply));
    }

    @Override
    public void requestFile(String channel, MessageHandler handler) {
        requestFileWith(channel, handler, null);
    }

    @Override
    public void requestFileWith(String channel, MessageHandler handler, TaskQueue taskQueue) {
        // taskQueue is ignored here, whereas Flutter's DartMessenger runs a handler's messages on
        // the queue it was set with.
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public TaskQueue openChannel(QueueOptions options) {
        return new TaskQueue() {
        };
    }
}
