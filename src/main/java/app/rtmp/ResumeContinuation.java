package app.rtmp;

import app.message.StreamState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ResumeOwner.resume; result and label must be set before resume runs.
 */
public final class ResumeContinuation extends ContinuationImpl {
    public StreamState state;
    public final ResumeOwner owner;
    public Object result;
    public int label;

    public ResumeContinuation(ResumeOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the call as resumed so the owner continues where it left off
        this.label |= 0x80000000;
        return this.owner.resume(null, this);
    }
}
