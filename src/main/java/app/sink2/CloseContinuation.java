/*
 * Saved state for a suspended SinkFactory.withOutput call. Each resumption re-enters withOutput
 * with this object, and the fields hold what the call needs between suspensions.
 */
package app.sink2;

import functions.Function2;

import output.OutputHandle;

import suspension.ContinuationImpl;

import sync.Mutex;

public final class CloseContinuation extends ContinuationImpl {
    public Function2 block;
    public OutputHandle handle;
    public Mutex mutex;
    public int step;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public CloseContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and leaves its low bits, which record the resume point, as
        // they are.
        this.label |= Integer.MIN_VALUE;
        return owner.withOutput(null, this);
    }
}
