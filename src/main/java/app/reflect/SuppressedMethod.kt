/*
 * Looked up once at object initialisation: the first public method named addSuppressed, or null.
 */
package app.reflect

import java.lang.reflect.Method

/** Throwable.addSuppressed, looked up by reflection (null where the platform lacks it). */
object SuppressedMethod {
    @JvmField
    val method: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
}
