/*
 * Turns a raw reply buffer into a value and hands it to a callback, using the codec held in the
 * descriptor's third slot.
 */
package C0;

import app.packet.PacketDescriptor;
import java.nio.ByteBuffer;

/**
 * The reply of a message sent on a message channel (PacketDescriptor kind 1, sendMessage): the answer is decoded with
 * the channel's codec and handed to the sender's callback.
 */
public final class IncomingReplyHandler implements Reply {
    public final PacketDescriptor channel;
    public final c_2 callback;

    public IncomingReplyHandler(PacketDescriptor channel, c_2 callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
        // The third slot is cast to k on every reply, so a descriptor whose third slot is not a k
        // fails here with ClassCastException, not at construction.
        callback.reply(((k) channel.getThird()).decode(reply));
    }
}
