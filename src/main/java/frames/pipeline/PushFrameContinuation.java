/*
 * Resume state for ConnectContinuation.push, carrying a ConfigBlock, a sync.Mutex and an int.
 * Unlike the pull state, its constructor accepts any Continuation. invokeSuspend saves the result,
 * sets label's sign bit and calls push with itself.
 */
package frames.pipeline;

import config.ConfigBlock;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import sync.Mutex;

public final class PushFrameContinuation extends ContinuationImpl {
    public ConfigBlock L$0;
    public Mutex L$1;
    public int I$0;

    public Object result;
    public int label;

    public final ConnectContinuation this$0;

    public PushFrameContinuation(ConnectContinuation connectContinuation, Continuation continuation) {
        super(continuation);
        this.this$0 = connectContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 becomes -2147483646 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.push(null, this);
    }
}
