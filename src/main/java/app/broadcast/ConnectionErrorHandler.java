/*
 * Collects throwables from a flow and turns each non-null one into a logged warning plus a
 * BroadcastEngine status update.
 */
package app.broadcast;

import android.util.Log;

import broadcast.BroadcastEngine;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConnectionErrorHandler implements FlowCollector {
    /**
     * The handler keeps no state, so one shared instance can serve every collection.
     */
    public static final ConnectionErrorHandler INSTANCE = new ConnectionErrorHandler();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Throwable th = (Throwable) obj;
        // A null emission carries no error and is ignored.
        if (th == null) {
            return Unit.INSTANCE;
        }
        Log.w("BroadcastEngine", "خطأ من محرك البث", th);
        // While streaming, a failure is reported as RECONNECTING with a fixed message. Otherwise
        // it becomes ERROR, with a message mapped from the throwable and the last config.
        if (BroadcastEngine.streaming) {
            BroadcastEngine.status(ConnectionState.RECONNECTING, "Connection lost - retrying...");
        } else {
            BroadcastEngine.status(ConnectionState.ERROR, BroadcastEngine.toStreamError(th, BroadcastEngine.lastConfig).message);
        }
        return Unit.INSTANCE;
    }
}
