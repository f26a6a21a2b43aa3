/*
 * Holds the suspended state of BroadcastEngine.prepare across suspension points. It keeps a Mutex,
 * a Context and an engine reference, plus the resumed result and the state label.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class InitContinuation extends ContinuationImpl {
    public Object L$0;
    public Mutex L$1;
    public Context L$2;
    public BroadcastEngine L$3;
    public Object result;
    public int label;
    public final BroadcastEngine this$0;

    public InitContinuation(BroadcastEngine broadcastEngine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = broadcastEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The null context is a placeholder. The resumed call restores its saved values from this
        // continuation, not from the argument.
        return this.this$0.prepare(null, this);
    }
}
