/*
 * Resume state for PreviewSourceCollector.emitMuted, with a boolean Z$0 alongside. On resumption
 * it records the incoming result, flags label's sign bit and calls emitMuted again, passing
 * itself.
 */
package app.video;

import app.preview.PreviewSourceCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseSessionContinuation extends ContinuationImpl {

    public boolean Z$0;

    public Object result;
    public int label;

    public final PreviewSourceCollector this$0;

    public CloseSessionContinuation(PreviewSourceCollector previewSourceCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = previewSourceCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 0 becomes Integer.MIN_VALUE after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emitMuted(false, this);
    }
}
