/*
 * Carries CameraSource.handleError's suspended state, including a Mutex, a Throwable and two ints,
 * and re-enters handleError with itself when resumed.
 */
package camera;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ErrorContinuation extends ContinuationImpl {
    public Mutex L$0;
    public Throwable L$1;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CameraSource this$0;

    public ErrorContinuation(CameraSource cameraSource, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cameraSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags the resumed state for handleError.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleError(this);
    }
}
