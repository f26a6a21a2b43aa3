/*
 * Connects a CoroutineSrtSocket to the host and port of an SrtUrl. The URL's options are applied
 * to the socket before and after the connect call, and a listener-mode URL is rejected before the
 * socket is touched.
 */
@file:JvmName("SrtConnectKt")

package app.srt

import io.github.thibaultbee.srtdroid.core.models.SrtUrl
import java.net.InetSocketAddress

/**
 * Connects a socket to the [SrtUrl].
 *
 * @param url The [SrtUrl] to connect to.
 * @throws `IllegalArgumentException` if [SrtUrl] is in other mode than `caller` or `rendezvous`.
 */
@JvmName("connectSrt")
internal suspend fun CoroutineSrtSocket.connect(url: SrtUrl) {
    // Only LISTENER is rejected. A null mode is allowed through.
    if ((url.mode != null) && (url.mode == SrtUrl.Mode.LISTENER)) {
        throw IllegalArgumentException("Connect is only for `caller` or `rendezvous` mode but ${url.mode}")
    }
    url.preApplyTo(this)

    connect(
        InetSocketAddress(
            url.hostname, url.port
        )
    )

    url.postApplyTo(this)
}
