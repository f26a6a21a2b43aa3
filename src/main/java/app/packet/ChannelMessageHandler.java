/*
 * Bridges raw channel buffers to a typed handler. Each incoming ByteBuffer passes through the
 * channel's codec on the way in, and the handler's answer passes through it again on the way out.
 */
package app.packet;

import C0.MessageHandler;
import C0.b_2;
import C0.k;
import java.nio.ByteBuffer;
import u0.ReplyHandle;

/**
 * The binary handler of a message channel (PacketDescriptor kind 1, setHandler): each message is decoded with the
 * channel's codec for the channel's handler, and the handler's answer is encoded back to the sender.
 */
public final class ChannelMessageHandler implements MessageHandler {
    public final PacketDescriptor channel;
    public final b_2 handler;

    public ChannelMessageHandler(int kind, PacketDescriptor channel, b_2 handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void handleBuffer(ByteBuffer message, ReplyHandle reply) {
        // The codec is read from the channel on every message, not captured once at construction.
        k codec = (k) channel.getThird();
        // The reply goes out only when the handler invokes the callback, which it may do after
        // onMessage returns.
        handler.onMessage(codec.decode(message), answer -> reply.reply(codec.b(answer)));
    }
}
