/*
 * Declares suspend load and save of a named block. The companion's static forms only forward to
 * the given store, so they add no behaviour.
 */
package app.video

import config.ConfigBlock

/**
 * Owner of LoadConfigContinuation and SaveConfigContinuation: loads and saves a named [ConfigBlock];
 * the frames re-enter it through the static forms. Nothing in the app calls it or shows where the
 * blocks are kept, so no class of this build extends it.
 */
abstract class ConfigStore {
    /**
     * Both a null result and a null name are allowed.
     */
    abstract suspend fun load(name: String?): ConfigBlock?

    abstract suspend fun save(name: String?)

    companion object {
        @JvmStatic
        suspend fun loadConfig(store: ConfigStore, name: String?): ConfigBlock? = store.load(name)

        @JvmStatic
        suspend fun saveConfig(store: ConfigStore, name: String?) = store.save(name)
    }
}
