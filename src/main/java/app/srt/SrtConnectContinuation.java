/*
 * Resumption holder for CoroutineSrtSocket.connect. p records the resumed value, sets the sign bit
 * of state and calls connect again with a null argument and this object.
 */
package app.srt;

public final class SrtConnectContinuation extends q3.c_2 {
    public Object result;
    public int state;
    public final CoroutineSrtSocket owner;

    public SrtConnectContinuation(final CoroutineSrtSocket owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.connect(null, this);
    }
}
