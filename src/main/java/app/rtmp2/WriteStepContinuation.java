/*
 * Holds RtmpEndpoint.write's pending value, the mutex field and a state int while write is
 * suspended.
 */
package app.rtmp2;

public final class WriteStepContinuation extends q3.c_2 {
    public Object value;
    public S3.c_2 mutex;
    public int label;
    public Object result;
    public int state;
    public final RtmpEndpoint rtmpEndpoint;

    public WriteStepContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * Re-enters write with itself after saving the resumed value and setting label's top bit.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.rtmpEndpoint.write(this);
    }
}
