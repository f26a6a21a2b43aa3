/*
 * Wraps an AmfConnection as a socket-like object that is also a coroutine scope, borrowing the
 * client's coroutine context and the connection's socket job. close goes straight to the
 * connection, and dispose does the same but swallows any failure. unpublish sends FCUnpublish,
 * followed by deleteStream when a stream id exists, in a single writeMessages call. It returns
 * COROUTINE_SUSPENDED or Unit in the Kotlin suspend style.
 */
package app.rtmp;

import app.amf.AmfConnection;

import d1.CommandMessage;
import d1.MessagesKt;

import kotlin.coroutines.Continuation;

import io.ktor.network.sockets.ASocket;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class RtmpSession implements CoroutineScope, ASocket {
    public final AmfConnection connection;

    public RtmpSession(AmfConnection amfConnection) {
        this.connection = amfConnection;
    }

    @Override
    public final void dispose() {
        // Any Throwable from close is discarded, so dispose never throws.
        try {
            close();
        } catch (Throwable unused) {
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.connection.client.getCoroutineContext();
    }

    public final Object unpublish(Continuation writeStepContinuation) {
        CommandMessage[] messages = new CommandMessage[1];
        AmfConnection amfConnection = this.connection;
        // Both commands use the writer's current transaction id.
        int transactionId = amfConnection.writer.transactionId.get();
        long timestamp = amfConnection.timestamp();
        // The client's stream name is converted to a stream key, which becomes the only
        // FCUnpublish argument.
        String streamKey = StreamNames.toStreamKey(amfConnection.client.getStreamName());
        Intrinsics.checkNotNullParameter(streamKey, "streamKey");
        Object[] unpublishArgs = {streamKey};
        messages[0] = new CommandMessage(MessagesKt.COMMAND_CHUNK_STREAM, 0, transactionId, "FCUnpublish", timestamp, null, unpublishArgs);
        ArrayList list = CollectionsKt.arrayListOf(messages);
        Number streamId = amfConnection.streamId;
        // Without a stream id only FCUnpublish is sent; otherwise deleteStream is appended after
        // it, so the two commands are written in that order.
        if (streamId != null) {
            int intValue = streamId.intValue();
            long deleteTimestamp = amfConnection.timestamp();
            // The stream id is sent as a double, the numeric type AMF0 encodes.
            Object[] deleteArgs = {(double) intValue};
            list.add(new CommandMessage(MessagesKt.COMMAND_CHUNK_STREAM, 0, transactionId, "deleteStream", deleteTimestamp, null, deleteArgs));
        }
        Object result = amfConnection.writeMessages(list, writeStepContinuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other write result is
        // reported as Unit.
        return result == suspended ? result : unit;
    }

    @Override
    public final void close() {
        this.connection.close();
    }

    @Override
    public final kotlinx.coroutines.Job getSocketContext() {
        return this.connection.socketContext;
    }
}
