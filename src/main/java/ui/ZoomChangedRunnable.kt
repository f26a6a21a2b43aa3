/*
 * Runnable that hands one fixed zoom value to its callback when run.
 */
package ui

class ZoomChangedRunnable(private val callback: (Float) -> Unit, private val value: Float) : Runnable {
    override fun run() = callback(value)
}
