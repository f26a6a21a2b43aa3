/*
 * Defines the callback shapes of the message actor and a completion handler that runs the actor's
 * two shutdown steps in a fixed order.
 */
package O

import app.packet.PacketDescriptor
import kotlinx.coroutines.channels.SendChannel

/** What the message actor (PacketDescriptor kind 3) is told when its scope completes, with the cause if it failed. */
typealias J_2 = (Throwable?) -> Unit

/** The message actor's consumer of each message. */
typealias K_2 = suspend (Any?) -> Unit

/**
 * The message actor's completion handler on its scope's job: the actor's completion hears the cause and the actor's
 * message queue closes with it.
 */
class d0(private val completion: J_2, private val actor: PacketDescriptor) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The callback hears the cause first, then the queue is closed with the same cause; if the
        // callback throws, the queue is not closed, and actor.third must be a SendChannel or the
        // cast fails.
        completion(cause)
        (actor.third as SendChannel<*>).close(cause)
    }
}
