/*
 * Resume state for InfoProviderListener.handleInfoProviderChanged. invokeSuspend records the
 * result, sets label's sign bit and re-enters handleInfoProviderChanged, passing itself.
 */
package app.video;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadFrameContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public final InfoProviderListener this$0;

    public ReadFrameContinuation(InfoProviderListener infoProviderListener, Continuation continuation) {
        super(continuation);
        this.this$0 = infoProviderListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes -2147483647 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleInfoProviderChanged(null, this);
    }
}
