/*
 * Suspended state for StreamerController.updateEndpoint. It keeps the MediaDescriptor request
 * across suspension along with the resumed result and the state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.media3.MediaDescriptor;

import app.streamer.StreamerController;

public final class AudioSetupContinuation extends ContinuationImpl {
    public MediaDescriptor request;
    public Object result;
    public int label;
    public final StreamerController this$0;

    public AudioSetupContinuation(StreamerController engine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The null descriptor is a placeholder. The resumed call restores the request from this
        // object instead.
        return this.this$0.updateEndpoint((MediaDescriptor) null, this);
    }
}
