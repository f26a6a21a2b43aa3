/*
 * Suspended state for StreamerController.pushAudioFrame. It keeps the MutableRawFrame request
 * across suspension, plus the resumed result and the state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.media2.MutableRawFrame;

import app.streamer.StreamerController;

public final class VideoSetupContinuation extends ContinuationImpl {
    public MutableRawFrame request;
    public Object result;
    public int label;
    public final StreamerController this$0;

    public VideoSetupContinuation(StreamerController engine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The null frame is a placeholder. The resumed call restores the request from this object.
        return this.this$0.pushAudioFrame((MutableRawFrame) null, this);
    }
}
