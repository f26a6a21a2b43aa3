/*
 * Resume state for VideoInput.update, carrying a SessionInfo and a CaptureState. On resumption it
 * saves the result, sets label's sign bit and calls update with itself.
 */
package app.video;

import capture.CaptureState;

import session.SessionInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateSessionContinuation extends ContinuationImpl {
    public SessionInfo L$0;
    public CaptureState L$1;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public UpdateSessionContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}
