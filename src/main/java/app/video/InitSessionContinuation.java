/*
 * Resume state for the static VideoInput.init, which receives the owning VideoInput explicitly. It
 * carries two SessionInfo values, a CameraSource, a CaptureState, an Object and an int.
 * invokeSuspend stores the result, sets label's sign bit and calls init with itself.
 */
package app.video;

import camera.CameraSource;

import capture.CaptureState;

import session.SessionInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitSessionContinuation extends ContinuationImpl {
    public SessionInfo L$0;
    public SessionInfo L$1;
    public CameraSource L$2;
    public CaptureState L$3;
    public Object L$4;
    public int I$0;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public InitSessionContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 4 becomes -2147483644 after the OR.
        this.label |= Integer.MIN_VALUE;
        return VideoInput.init(this.this$0, null, null, this);
    }
}
