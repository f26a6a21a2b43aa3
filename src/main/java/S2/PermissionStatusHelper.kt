/*
 * Gathers stateless static helpers for Java callers: the tunnel's POST builder, a forward to
 * PayloadChunk.readFirst, an unchecked cast that yields a serializer's nullable form, and
 * kotlin.lazy with a thread-safety mode. Each call works only on its arguments.
 */
package S2

import e1.PayloadChunk
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.utils.io.ByteReadChannel
import kotlinx.io.Buffer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/** The RTMPT request helper the tunnel's connect and idle reads call, and the first-chunk read of rtmp/RtmpSession.kt. */
object PermissionStatusHelper {
    /**
     * POSTs to [path] ("fcs/ident2", "open/1", "idle/<session>/<n>", ...) at the root of the
     * tunnel's HTTP server [url]. The builder is copied, so [url] itself never changes and the
     * paths of earlier requests are not kept.
     */
    @JvmStatic
    suspend fun request(client: HttpClient, url: URLBuilder, path: String, block: (HttpRequestBuilder) -> Any?): HttpResponse {
        val target = URLBuilder(url).apply { encodedPathSegments = emptyList() }.appendPathSegments(path).build()
        // block configures the request in place, and whatever it returns is discarded.
        return client.post(target) { block(this) }
    }

    /** The first chunk of an RTMP message: its data only, as its headers were read already (RtmpSession.readMessage). */
    @JvmStatic
    suspend fun readChunk(size: Int, buffer: Buffer, channel: ByteReadChannel) = PayloadChunk.readFirst(size, buffer, channel)

    /** The nullable form of [serializer] (rtmp.command's serializers of optional fields). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun nullable(serializer: KSerializer<*>): KSerializer<*> = (serializer as KSerializer<Any>).nullable

    /** kotlin's lazy with a thread-safety mode (rtmp.command.ConnectObject's field serializers). */
    @JvmStatic
    fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)
}
