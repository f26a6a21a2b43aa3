/*
 * Saved state for a suspended SinkFactory.finish call. It keeps the factory, mutex, value and step
 * between suspensions and re-enters finish with this object on every resume.
 */
package app.sink2;

import suspension.ContinuationImpl;

import sync.Mutex;

public final class StepOneContinuation extends ContinuationImpl {
    public SinkFactory factory;
    public Mutex mutex;
    public Object value;
    public int step;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public StepOneContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit without disturbing the step number held in its low bits.
        this.label |= Integer.MIN_VALUE;
        return SinkFactory.finish(owner, this);
    }
}
