/*
 * Flushes the endpoint's output under its mutex, and once released it only logs a warning, so a
 * repeated call never flushes again.
 */
package app.encode.release

import android.util.Log
import endpoint.StreamEndpoint
import kotlinx.coroutines.sync.withLock

class ReleaseWithMutex(private val owner: StreamEndpoint) {
    suspend operator fun invoke() {
        owner.mutexHolder.withLock {
            if (owner.released.get()) {
                Log.w("EncodingPipelineOutput", "Output is released", null)
                return
            }
            owner.flushOutput()
        }
    }
}
