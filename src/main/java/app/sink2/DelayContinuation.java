/*
 * Saved state for a suspended SinkFactory.awaitDelay call. Each resume re-enters awaitDelay with
 * this object, passing 0 for the delay argument.
 */
package app.sink2;

import suspension.ContinuationImpl;

import sync.MutexHolder;

public final class DelayContinuation extends ContinuationImpl {
    public long delayMillis;
    public MutexHolder holder;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public DelayContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while its lower bits keep the step at which the call
        // suspended.
        this.label |= Integer.MIN_VALUE;
        return owner.awaitDelay(0L, this);
    }
}
