/*
 * Suspension state for RtmpEndpoint.stats, keeping an endpoint reference, the label and the
 * resumed value.
 */
package app.rtmp2;

public final class StatsStepContinuation extends q3.c_2 {
    public S3.c_2 endpoint;
    public int label;
    public Object result;
    public final RtmpEndpoint rtmpEndpoint;

    public StatsStepContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * Stores the value, sets label's top bit, and re-enters stats with this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.rtmpEndpoint.stats(this);
    }
}
