/*
 * Keeps PreviewSourceCollector.emitMuted's suspended state, one boolean plus the result, and calls
 * emitMuted again with itself when resumed.
 */
package camera;

import app.preview.PreviewSourceCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlagContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final PreviewSourceCollector this$0;

    public FlagContinuation(PreviewSourceCollector previewSourceCollector, Continuation completion) {
        super(completion);
        this.this$0 = previewSourceCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label tells emitMuted this continuation is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emitMuted(false, this);
    }
}
