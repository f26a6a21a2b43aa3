/*
 * Wraps a lambda so that each get call reads the current endpoint afresh.
 */
package app.endpoint

/** Supplies the output's current endpoint (null before the first open), for the adaptive bitrate. */
class EndpointSource(private val source: () -> Endpoint?) {
    fun get(): Endpoint? = source()
}
