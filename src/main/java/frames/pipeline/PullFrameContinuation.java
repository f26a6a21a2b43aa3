/*
 * Resume state for ConnectContinuation.pull, carrying a sync.Mutex and an int. invokeSuspend keeps
 * the result, sets label's sign bit and calls pull with itself as the continuation.
 */
package frames.pipeline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import sync.Mutex;

public final class PullFrameContinuation extends ContinuationImpl {
    public Mutex L$0;
    public int I$0;

    public Object result;
    public int label;

    public final ConnectContinuation this$0;

    public PullFrameContinuation(ConnectContinuation connectContinuation, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = connectContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pull(this);
    }
}
