/*
 * Lets callers stop a component and resume only once it has stopped.
 */
package lifecycle

/** Something that stops by suspending until it has stopped. */
interface Stoppable {
    suspend fun stop()
}
