/*
 * Wraps a CaptureRequest.Builder and tracks the output records it targets, so each surface is
 * added to or removed from the builder once. The target set is guarded by a coroutine Mutex; set,
 * get and setTag go straight to the builder without it.
 */
package app.camera3

import android.hardware.camera2.CaptureRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The camera's repeating request: its builder and the outputs it targets. */
class RequestFactory(val builder: CaptureRequest.Builder) {
    private val mutex = Mutex()
    /**
     * Kept in insertion order; a second record equal by key and surface is rejected.
     */
    private val targets = LinkedHashSet<OutputRecord>()

    suspend fun isEmpty(): Boolean = mutex.withLock { targets.isEmpty() }

    fun <T> set(key: CaptureRequest.Key<T>, value: T) = builder.set(key, value)

    fun <T> get(key: CaptureRequest.Key<T>): T? = builder.get(key)

    fun setTag(tag: Any?) = builder.setTag(tag)

    /** Adds the output as a target; false when it already is one. */
    suspend fun attach(output: OutputRecord): Boolean = mutex.withLock {
        // The builder gains the surface only when the set did not already hold the record, which
        // keeps the two in step.
        targets.add(output).also { if (it) builder.addTarget(output.surface) }
    }

    suspend fun removeTarget(output: OutputRecord): Boolean = mutex.withLock {
        targets.remove(output).also { if (it) builder.removeTarget(output.surface) }
    }

    /** Drops the targets that are no longer outputs of the session. */
    suspend fun retainTargets(outputs: Collection<OutputRecord>) {
        // Stale records are picked under the lock, then removed one by one through removeTarget,
        // which takes the lock again; kotlinx's Mutex is not reentrant, so removing inside the
        // first lock would suspend forever.
        mutex.withLock { targets.filter { it !in outputs } }.forEach { removeTarget(it) }
    }
}
