/*
 * Resume state for VideoInput.startSession, carrying a CameraInfo, a SessionInfo, a Mutex and an
 * int. invokeSuspend records the result, sets label's sign bit and calls startSession with itself
 * as the continuation.
 */
package app.video;

import camera.CameraInfo;

import session.SessionInfo;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartSessionContinuation extends ContinuationImpl {
    public CameraInfo L$0;
    public SessionInfo L$1;
    public Mutex L$2;
    public int I$0;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public StartSessionContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low bits are kept, e.g. label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startSession(null, null, this);
    }
}
