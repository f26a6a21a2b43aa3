package app.broadcast;

import android.util.Log;

import app.channel.ErrorHandler;
import app.coroutine.ResumableContext;

import util.core.Unit;

public final class ConnectionErrorHandler implements ErrorHandler {
    public static final ConnectionErrorHandler INSTANCE = new ConnectionErrorHandler();

    @Override
    public final Object invoke(Object obj, ResumableContext resumableContext) {
        Throwable th = (Throwable) obj;
        // A null throwable means there is no error, so the state is left unchanged.
        if (th == null) {
            return Unit.INSTANCE;
        }
        Log.w("BroadcastEngine", "خطأ من محرك البث", th);
        // While streaming, a failure counts as recoverable. Otherwise the message mapped from
        // lastConfig is shown.
        if (BroadcastEngine.streaming) {
            BroadcastEngine.setState(ConnectionState.RECONNECTING, "Connection lost - retrying...");
        } else {
            BroadcastEngine.setState(ConnectionState.ERROR, BroadcastEngine.mapStreamError(th, BroadcastEngine.lastConfig).message);
        }
        return Unit.INSTANCE;
    }
}
