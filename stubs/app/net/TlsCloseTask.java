// Stand-in for ktor-network-tls's "cio-tls-closer" coroutine (internal): flushes and closes the connection's raw
// output channel.
package app.net;

import io.ktor.utils.io.ByteChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import tls.TlsConnection;

public final class TlsCloseTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TlsConnection connection;
    public final ByteChannel channel;
    private int label;

    public TlsCloseTask(TlsConnection connection, ByteChannel channel, Continuation continuation) {
        super(2, continuation);
        this.connection = connection;
        this.channel = channel;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new TlsCloseTask(connection, channel, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((TlsCloseTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (label == 0) {
            ResultKt.throwOnFailure(result);
            label = 1;
            Object flushed = channel.flushAndClose(this);
            if (flushed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return flushed;
            }
        } else {
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
