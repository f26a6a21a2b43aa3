/*
 * Keeps ZoomSettings.setZoomRatio's suspended state in two floats and, when resumed, stores the
 * result and calls setZoomRatio again with itself.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExposureContinuation extends ContinuationImpl {
    public float F$0;
    public float F$1;
    public Object result;
    public int label;
    public final ZoomSettings this$0;

    public ExposureContinuation(ZoomSettings zoomSettings, ContinuationImpl completion) {
        super(completion);
        this.this$0 = zoomSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags this as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setZoomRatio(0.0f, this);
    }
}
