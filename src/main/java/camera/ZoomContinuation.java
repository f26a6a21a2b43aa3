/*
 * Keeps ZoomSettingsBase.setZoom's suspended state in one float and calls setZoom again with
 * itself when resumed.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZoomContinuation extends ContinuationImpl {
    public float F$0;
    public Object result;
    public int label;
    public final ZoomSettingsBase this$0;

    public ZoomContinuation(ZoomSettingsBase zoomSettingsBase, ContinuationImpl completion) {
        super(completion);
        this.this$0 = zoomSettingsBase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setZoom(0.0f, this);
    }
}
