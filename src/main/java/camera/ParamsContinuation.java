/*
 * Keeps CameraSource.resolve's suspended state, a FrameData plus the result, and calls resolve
 * again with itself when resumed.
 */
package camera;

import frame.FrameData;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParamsContinuation extends ContinuationImpl {
    public FrameData L$0;
    public Object result;
    public int label;
    public final CameraSource this$0;

    public ParamsContinuation(CameraSource cameraSource, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolve(null, this);
    }
}
