/*
 * An abstract holder; each subclass supplies its AdjustLoop through the scheduler property.
 */
package app.base

import app.loop.AdjustLoop

/**
 * The base of a bitrate regulator controller: the loop ([scheduler]) that the output launches while
 * it streams and cancels when it stops.
 */
abstract class BitrateRegulatorController {
    abstract val scheduler: AdjustLoop
}
