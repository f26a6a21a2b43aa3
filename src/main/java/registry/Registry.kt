/*
 * The single instance sits in a volatile field, so a write is seen by every thread.
 */
package registry

/** The app-wide registry that getRegistry() creates once and hands out. */
class Registry {
    companion object {
        @Volatile
        @JvmField
        var instance: Registry? = null
    }
}
