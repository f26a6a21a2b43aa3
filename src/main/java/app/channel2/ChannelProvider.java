/*
 * Opens a new byte channel on the socket session's connection on each call. Kind 0 wraps the input
 * in a counted read channel, and any other kind wraps the output in a counted write channel.
 */
package app.channel2;

import io.ktor.utils.io.CountedByteReadChannel;

import io.ktor.utils.io.CountedByteWriteChannel;

import kotlin.jvm.functions.Function0;

import transport.SocketSession;

public final class ChannelProvider implements Function0 {
    public final int kind;
    public final SocketSession source;

    public ChannelProvider(SocketSession source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new CountedByteReadChannel(this.source.connection.getInput());
            // Every nonzero kind, including negative values, yields a write channel.
            default:
                return new CountedByteWriteChannel(this.source.connection.getOutput());
        }
    }
}
