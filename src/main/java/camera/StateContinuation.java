/*
 * Records the result and re-enters CameraSource.resolveState with itself each time the suspended
 * call resumes.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CameraSource this$0;

    public StateContinuation(CameraSource cameraSource, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveState(this);
    }
}
