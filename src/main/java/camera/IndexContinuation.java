/*
 * Keeps CameraModeController.setFlashMode's suspended state in one int and re-enters setFlashMode
 * with itself when resumed.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IndexContinuation extends ContinuationImpl {
    public int I$0;
    public Object result;
    public int label;
    public final CameraModeController this$0;

    public IndexContinuation(CameraModeController cameraModeController, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraModeController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the resumption for setFlashMode.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setFlashMode(0, this);
    }
}
