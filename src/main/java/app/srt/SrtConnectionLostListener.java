/*
 * SRT client listener for a lost connection. It first closes the owner's socket, then closes the
 * owner with a ConnectException whose message is the error type's text.
 */
package app.srt;

import io.github.thibaultbee.srtdroid.core.enums.ErrorType;
import io.github.thibaultbee.srtdroid.core.models.SrtSocket;

import java.net.ConnectException;
import java.net.InetSocketAddress;

public final class SrtConnectionLostListener implements SrtSocket.ClientListener {
    public final CoroutineSrtSocket owner;

    public SrtConnectionLostListener(final CoroutineSrtSocket owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionLost(final SrtSocket socket, final ErrorType errorType, final InetSocketAddress inetSocketAddress, int n) {
        this.owner.socket.close();
        this.owner.closeWithError(new ConnectException(errorType.toString()));
    }
}
