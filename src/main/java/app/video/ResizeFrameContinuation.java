/*
 * Resume state for the static VideoInput.resize, carrying a CameraSource. On resumption it saves
 * the result, sets label's sign bit and calls resize with the owner and itself.
 */
package app.video;

import camera.CameraSource;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResizeFrameContinuation extends ContinuationImpl {
    public CameraSource L$0;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public ResizeFrameContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return VideoInput.resize(this.this$0, this);
    }
}
