/*
 * Holds one atomic flag, false at first, that marks the snapshot frozen.
 */
package R

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The preferences store's editable snapshot; it is frozen once an edit returns.
 */
class MutablePreferences {
    @JvmField
    val frozen = AtomicBoolean(false)
}
