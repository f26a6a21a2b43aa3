/*
 * Keeps the suspended state of PreviewSession.captureResult. The request and result fields hold a
 * SessionCallback and a RequestSender across the suspension. invokeSuspend stores the resumed
 * value, sets the sign bit of stateBits and calls captureResult again, passing null for its first
 * three arguments.
 */
package app.camera2;

import app.camera3.SessionCallback;
import app.capture.RequestSender;
import app.preview.PreviewSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureResultContinuation extends ContinuationImpl {
    public Object value;

    public int stateBits;
    public final PreviewSession owner;

    public SessionCallback request;
    public RequestSender result;

    public CaptureResultContinuation(PreviewSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.captureResult(null, null, null, this);
    }
}
