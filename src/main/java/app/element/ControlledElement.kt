/*
 * Declares one suspending start call for elements that must be started.
 */
package app.element

/** An element that is started once it is open (app.sink.Sink). */
interface ControlledElement {
    suspend fun start()
}
