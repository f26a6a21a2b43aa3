/*
 * Suspended state for BroadcastEngine.stopEngine. It keeps an engine reference and a Mutex across
 * suspension, plus the resumed result and the state label.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StopContinuation extends ContinuationImpl {
    public BroadcastEngine L$0;
    public Mutex L$1;
    public Object result;
    public int label;
    public final BroadcastEngine this$0;

    public StopContinuation(BroadcastEngine broadcastEngine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = broadcastEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // Hands stopEngine this continuation; its label tells the call where to pick up.
        return this.this$0.stopEngine(this);
    }
}
