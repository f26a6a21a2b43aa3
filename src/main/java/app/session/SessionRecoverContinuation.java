/*
 * Suspended state for PlatformUtilsKt.runPipeline. It keeps a MediaSession and a MutableRawFrame
 * across suspension, plus the resumed result and the state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import app.media2.MutableRawFrame;

import app.util.PlatformUtilsKt;

public final class SessionRecoverContinuation extends ContinuationImpl {
    public MediaSession L$0;
    public MutableRawFrame L$1;
    public Object result;
    public int label;

    public SessionRecoverContinuation(Continuation resumableContext) {
        super(resumableContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The three nulls are placeholders. The resumed call takes its saved values from this
        // continuation.
        return PlatformUtilsKt.runPipeline(null, null, null, this);
    }
}
