/*
 * Removes the output under targetKey while holding the mutex, then either closes the session or
 * refreshes it.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

public class OutputRemover(
    private val controller: CameraController,
    private val targetKey: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.mutex.withLock {
            val removed = controller.outputs.remove(targetKey) != null

            when {
                // This case is checked first, so an empty map closes the session even when nothing
                // was removed or state is false.
                controller.outputs.isEmpty() -> controller.sessionController?.closeSession()
                removed && controller.state.value -> controller.refreshSession()
            }
        }
    }
}
