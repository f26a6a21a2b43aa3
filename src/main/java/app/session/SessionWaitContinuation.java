/*
 * Suspended state for StreamerController.switchInput. It keeps the target input in switchTo across
 * suspension, plus the resumed result and the state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.streamer.StreamerController;

public final class SessionWaitContinuation extends ContinuationImpl {
    public int switchTo;
    public Object result;
    public int label;
    public final StreamerController this$0;

    public SessionWaitContinuation(StreamerController engine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The 0 is a placeholder. The resumed call reads the real target from switchTo.
        return this.this$0.switchInput(0, this);
    }
}
