/*
 * Each invoke builds a fresh, empty AttributeMap, never a shared one.
 */
package app.http

import attributes.AttributeMap

/** Makes a value on first use; kind 0: the installed-plugins map. */
class ProviderLambda(kind: Int) : () -> Any {
    override fun invoke(): Any = AttributeMap()
}
