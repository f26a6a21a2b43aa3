/*
 * Suspension state for RtmpEndpoint.countBytes, keeping a byte count and an endpoint reference
 * between re-entries.
 */
package app.rtmp2;

public final class ByteCountStepContinuation extends q3.c_2 {
    public long bytes;
    public S3.c_2 endpoint;
    public int label;
    public Object result;
    public final RtmpEndpoint rtmpEndpoint;

    public ByteCountStepContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * After storing the value and setting label's top bit, re-enters countBytes with 0 and this
     * object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.rtmpEndpoint.countBytes(0L, this);
    }
}
