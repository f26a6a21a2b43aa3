package a

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** kotlinx.coroutines' Channel(capacity, onBufferOverflow, onUndeliveredElement) factory under its shrunk name. */
object a_2 {
    /** [mask] bit 2 stands for the default overflow (suspend), bit 4 for no undelivered-element handler. */
    @JvmStatic
    fun b(capacity: Int, onBufferOverflow: BufferOverflow?, onUndeliveredElement: ((Any?) -> Unit)?, mask: Int): Channel<Any?> =
        Channel(
            capacity,
            if (mask and 2 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow,
            if (mask and 4 != 0) null else onUndeliveredElement,
        )
}
