/*
 * Defines a channel of media frames that is also a coroutine scope and a network socket. Methods
 * that take a Continuation follow Kotlin's suspending-call convention: they return either the
 * result or the coroutine suspension marker.
 */
package net.oblenex;

import d1.EncodedPacket;
import io.ktor.http.URLBuilder;
import kotlin.coroutines.Continuation;
import app.http.UrlConnectContinuation;
import kotlinx.coroutines.CoroutineScope;
import app.time.ValueTimeMark;
import io.ktor.network.sockets.ASocket;
import kotlin.jvm.functions.Function2;

public interface FrameChannel extends CoroutineScope, ASocket {
    ValueTimeMark getFormat();

    Object sendFrame(EncodedPacket encodedPacket, int i3, EncodedPacket encodedPacket2, Continuation continuation);

    Object seekFrame(long timestamp, Function2 block, Continuation context);

    Object readFrame(Function2 block, Continuation context);

    long getTimestamp();

    URLBuilder getStream();

    long getDuration();

    Object writeFrame(int index, UrlConnectContinuation data, Continuation continuation);

    boolean isOpen();
}
