/*
 * Holds a client's plugin state: an attribute map, and configuration blocks kept by key in
 * insertion order.
 */
package app.http

import attributes.AttributeMap

/** The client a plugin installs into (DispatchLambda kind 0): its attributes and its plugin configurations. */
class PluginScope {
    val attributes = AttributeMap()
    val config = Config()

    class Config {
        val pluginConfigurations = LinkedHashMap<Any, (Any?) -> Any?>()
    }
}
