/*
 * Holds the FLV tag being written while the static RtmpEndpoint.writeChunk is suspended, together
 * with the resumed value and label.
 */
package app.rtmp2;

import flv.FlvTag;

public final class ChunkWriteStepContinuation extends q3.c_2 {
    public FlvTag chunk;
    public int label;
    public Object result;
    public final RtmpEndpoint rtmpEndpoint;

    public ChunkWriteStepContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * Once the value is saved and label's top bit is set, calls writeChunk with the endpoint, a
     * null tag and itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RtmpEndpoint.writeChunk(this.rtmpEndpoint, null, this);
    }
}
