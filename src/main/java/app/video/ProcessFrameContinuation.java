/*
 * Resume state for VideoInput.process. It records the result, sets label's sign bit and calls
 * process with itself, and keeps no other fields.
 */
package app.video;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessFrameContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public final VideoInput this$0;

    public ProcessFrameContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(this);
    }
}
