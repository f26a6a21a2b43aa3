/*
 * Resume state for VideoInput.release, carrying a CameraInfo and a SessionInfo. invokeSuspend
 * stores the incoming result, sets label's sign bit and calls release with itself.
 */
package app.video;

import camera.CameraInfo;

import session.SessionInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReleaseSessionContinuation extends ContinuationImpl {
    public CameraInfo L$0;
    public SessionInfo L$1;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public ReleaseSessionContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.release(null, null, this);
    }
}
