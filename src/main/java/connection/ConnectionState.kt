/*
 * failure starts null and ready false; both are set from outside.
 */
package connection

import kotlinx.coroutines.flow.MutableStateFlow

/** A connection's failure, if any, and whether it is ready. */
class ConnectionState {
    var failure: Throwable? = null
    val ready = MutableStateFlow(false)
}
