/*
 * Declares the client plugin contract: prepare turns a configuration block into a plugin object,
 * which install then receives together with the client's scope. Also holds the attribute name of
 * the plugin registry and the client's logger.
 */
package plugins

import app.http.PluginScope

/** A client plugin: prepared from its configuration block, then installed into the client. */
interface ClientPlugin {
    val key: Any
    fun prepare(block: (Any?) -> Any?): Any
    fun install(plugin: Any, scope: PluginScope)
}

/** The scope a plugin's configuration block runs in. */
class InstallScope

object PluginKeys {
    /** The attribute holding the installed plugins. */
    @JvmField
    val installedPlugins = "ApplicationPluginRegistry"
}

object EngineLog {
    @JvmField
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("io.ktor.client.HttpClient")
}
