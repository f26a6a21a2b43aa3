/*
 * Saved state for a suspended SinkFactory.writePacket call. The packet is kept in a field, and
 * each resume re-enters writePacket with null and this object.
 */
package app.sink2;

import flv.PacketEnvelope;

import suspension.ContinuationImpl;

public final class WritePacketContinuation extends ContinuationImpl {
    public PacketEnvelope packet;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public WritePacketContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SinkFactory.writePacket(owner, null, this);
    }
}
