/*
 * A concurrent key-value store; put overwrites, while computeIfAbsent keeps an existing value.
 */
package attributes

import java.util.concurrent.ConcurrentHashMap

/** A concurrent map of typed keys to values, as a client's attributes. */
class AttributeMap {
    private val map = ConcurrentHashMap<Any, Any>()

    /**
     * Under races provider may run more than once, but only one value is kept.
     */
    fun computeIfAbsent(key: Any, provider: () -> Any): Any = map.getOrPut(key, provider)

    fun put(key: Any, value: Any) {
        map[key] = value
    }
}
