/*
 * Holds the suspended state of BroadcastEngine.tuneFrameRate. It keeps the saved locals (an
 * object, a Range and an int) along with the last resumed result and the state label.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import android.util.Range;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectRetryContinuation extends ContinuationImpl {
    public Object L$0;
    public Range L$1;
    public int I$0;
    public Object result;
    public int label;
    public final BroadcastEngine this$0;

    public ConnectRetryContinuation(BroadcastEngine broadcastEngine, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = broadcastEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // The 0 is a placeholder. The resumed call reads its real progress from this object's
        // fields and label.
        return this.this$0.tuneFrameRate(0, this);
    }
}
