/*
 * Lets callers start a component and resume only once it is running.
 */
package lifecycle

/** Something that starts by suspending until it runs (a protocol client, an endpoint). */
interface Startable {
    suspend fun start()
}
