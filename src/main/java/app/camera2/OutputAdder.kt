/*
 * Adds an OutputRecord to the controller's outputs map under the mutex, keyed by its key, and
 * refreshes the session when state is true.
 */
package app.camera2

import android.util.Log
import app.camera3.OutputRecord
import kotlinx.coroutines.sync.withLock

public class OutputAdder(
    private val cameraController: CameraController,
    private val pendingOutput: OutputRecord,
) {
    public suspend operator fun invoke() {
        cameraController.mutex.withLock {
            // The duplicate check compares values, not keys, so a different record with an
            // existing key passes and overwrites the old entry.
            if (pendingOutput in cameraController.outputs.values) {
                val error = "Output is already added: $pendingOutput"
                Log.w("CameraController", error)
                return
            }

            cameraController.outputs[pendingOutput.key] = pendingOutput

            if (cameraController.state.value) {
                cameraController.refreshSession()
            }
        }
    }
}
