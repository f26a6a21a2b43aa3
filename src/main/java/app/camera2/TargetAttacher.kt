/*
 * Looks up the named output under the mutex and attaches it to the resolved target; only when
 * attach succeeds does it call submitRequest(null), logging any failure instead of throwing.
 */
package app.camera2

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

public class TargetAttacher(private val controller: CameraController, private val target: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.mutex.withLock {
            // An unknown name throws IllegalArgumentException listing the registered keys, and
            // withLock still releases the mutex.
            val pendingTarget = controller.outputs[target]
                ?: throw IllegalArgumentException(
                    "Output $target not found in outputs ${controller.outputs.keys.joinToString()}",
                )

            if (!controller.resolveTarget().attach(pendingTarget)) return

            runCatching { controller.submitRequest(null) }
                .onFailure { error -> Log.e("CameraController", "Error to add target $target", error) }
            Log.d("CameraController", "Target $target added")
        }
    }
}
