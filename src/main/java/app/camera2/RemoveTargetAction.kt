/*
 * Removes a named output target from the controller's resolved request while holding its mutex,
 * then resubmits the request.
 */
package app.camera2

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RemoveTargetAction(private val controller: CameraController, private val key: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.mutex.withLock {
            // An unknown key returns here, so the request is not created and nothing is rebound.
            val target = controller.outputs[key] ?: return
            val request = controller.resolveTarget()
            // The request is resubmitted only when this call reports a removal, and unlike the
            // other updaters it is not gated on the state flag.
            if (request.removeTarget(target)) {
                // A failing submit is logged and swallowed, and the success message below is still
                // written.
                try {
                    controller.submitRequest(null)
                } catch (e: Throwable) {
                    Log.e("CameraController", "Error to remove target $key", e)
                }

                Log.d("CameraController", "Target $key removed")
            }
        }
    }
}
