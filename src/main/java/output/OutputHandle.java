/*
 * Wraps an FLV writer so each envelope given to send is written as one tag, in call order.
 */
package output;

import buffer.FlvFileWriter;
import flv.PacketEnvelope;

/** An open output of the FLV file endpoint (app.sink2): the writer of its bytes. */
public final class OutputHandle {
    public final FlvFileWriter codec;

    public OutputHandle(FlvFileWriter codec) {
        this.codec = codec;
    }

    /** Writes one FLV tag to the output (SendLambda). */
    public void send(PacketEnvelope packet) {
        codec.writeTag(packet);
    }
}
