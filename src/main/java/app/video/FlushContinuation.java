/*
 * Resume state that re-enters InputSession.readFrame with itself, after recording the result and
 * setting label's sign bit. It also carries a Mutex in L$0.
 */
package app.video;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public Mutex L$0;

    public Object result;
    public int label;

    public final InputSession this$0;

    public FlushContinuation(InputSession inputSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = inputSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With label 2, the OR gives -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readFrame(this);
    }
}
