/*
 * Emits a ValueChange for each upstream value. previous lives inside the flow block, so every new
 * collection starts again from null.
 */
package app.flow

import app.util.ValueChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Pairs each value of this flow with the one before it (null for the first value). */
fun <T> Flow<T>.withPrevious(): Flow<ValueChange<T>> = flow {
    var previous: T? = null
    collect { value ->
        emit(ValueChange(previous, value))
        previous = value
    }
}
