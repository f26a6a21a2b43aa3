/*
 * Wraps AudioInput.release as a suspend lambda over CoroutineScope and ignores the scope argument.
 */
package app.audio

import kotlinx.coroutines.CoroutineScope

/** Releases an [AudioInput] on the context it is run with. */
class ReleaseInputCoroutine(private val input: AudioInput) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = input.release()
}
