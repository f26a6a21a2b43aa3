/*
 * A public-field box, so a lambda and its enclosing code share one changeable value.
 */
package runtime

/** A mutable reference a lambda writes into. */
class ValueRef {
    @JvmField
    var value: Any? = null
}
