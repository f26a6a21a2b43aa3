/*
 * Resume state for ChannelSession.skipBytes: invokeSuspend stores the result, sets the sign bit of
 * label and hands itself back to skipBytes, with the int field I$0 alongside.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SkipBytesContinuation extends ContinuationImpl {

    public int I$0;

    public Object result;
    public int label;

    public final ChannelSession this$0;

    public SkipBytesContinuation(ChannelSession channelSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = channelSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR keeps the low bits, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.skipBytes(0, this);
    }
}
