/*
 * Suspended state for StreamerController.startStreaming, holding only the resumed result and the
 * state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.streamer.StreamerController;

public final class SessionInitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StreamerController this$0;

    public SessionInitContinuation(StreamerController engine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // Re-enters startStreaming with this object, whose label marks the point at which to
        // continue.
        return this.this$0.startStreaming(this);
    }
}
