package C0;

import app.packet.PacketDescriptor;
import java.nio.ByteBuffer;

/**
 * The reply of a message sent on a message channel (PacketDescriptor kind 1, sendMessage): the answer is decoded with
 * the channel's codec and handed to the sender's callback.
 */
public final class a_2 implements Reply {
    public final PacketDescriptor channel;
    public final c_2 callback;

    public a_2(int kind, PacketDescriptor channel, c_2 callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
        callback.reply(((k) channel.getThird()).decode(reply));
    }
}
