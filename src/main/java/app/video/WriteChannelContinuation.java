/*
 * Resume state for InputSession.writeFrame, carrying a ConfigBlock and a Mutex. invokeSuspend
 * stores the result, sets label's sign bit and calls writeFrame with itself.
 */
package app.video;

import config.ConfigBlock;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteChannelContinuation extends ContinuationImpl {
    public ConfigBlock L$0;
    public Mutex L$1;

    public Object result;
    public int label;

    public final InputSession this$0;

    public WriteChannelContinuation(InputSession inputSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = inputSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes -2147483645 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.writeFrame(null, this);
    }
}
