/*
 * Reads the endpoint's isStreaming value as it stands at the call, which may change right after.
 */
package outputs

import endpoint.StreamEndpoint

/** Queries on the pipeline's output. */
object OutputState {
    @JvmStatic
    fun isStreaming(output: StreamEndpoint): Boolean = output.isStreaming.value
}
