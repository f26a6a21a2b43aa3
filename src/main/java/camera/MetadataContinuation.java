/*
 * Keeps CameraSettings.readMetadata's suspended state, a CompletableDeferred plus the result, and
 * re-enters readMetadata with itself when resumed.
 */
package camera;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MetadataContinuation extends ContinuationImpl {
    public CompletableDeferred L$0;
    public Object result;
    public int label;
    public final CameraSettings this$0;

    public MetadataContinuation(CameraSettings cameraSettings, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraSettings;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readMetadata(this);
    }
}
