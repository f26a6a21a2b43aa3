/*
 * Static helpers over kotlinx-io Buffers. size reports the bytes still readable, and writePacket
 * moves all of them into output, leaving the packet empty.
 */
package app.packets;

import kotlinx.io.Buffer;
import kotlinx.io.Sink;

/** Byte-packet helpers on kotlinx-io: a packet's size and copying it into a sink. */
public final class Packets {
    private Packets() {
    }

    public static long size(Buffer packet) {
        return packet.getSize();
    }

    public static void writePacket(Sink output, Buffer packet) {
        output.transferFrom(packet);
    }
}
