/*
 * Keeps CameraSettings.updateSettings' suspended state, a PriorityTag plus the result, and
 * re-enters updateSettings with itself when resumed.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends ContinuationImpl {
    public PriorityTag L$0;
    public Object result;
    public int label;
    public final CameraSettings this$0;

    public SettingsContinuation(CameraSettings cameraSettings, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateSettings(null, this);
    }
}
