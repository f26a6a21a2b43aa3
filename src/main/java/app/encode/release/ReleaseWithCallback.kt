/*
 * Runs the body under the endpoint's mutex, throwing IllegalStateException instead if the endpoint
 * is already released.
 */
package app.encode.release

import endpoint.StreamEndpoint
import kotlinx.coroutines.sync.withLock

class ReleaseWithCallback(private val owner: StreamEndpoint, private val body: suspend () -> Any?) {
    suspend operator fun invoke() {
        owner.mutexHolder.withLock {
            if (owner.released.get()) throw IllegalStateException("Output is released")
            body()
        }
    }
}
