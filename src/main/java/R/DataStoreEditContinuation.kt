package R

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs an edit on the preferences and freezes the edited result.
 */
class DataStoreEditContinuation(
    private val wrapped: suspend (MutablePreferences) -> MutablePreferences
) {
    suspend operator fun invoke(preferences: MutablePreferences): MutablePreferences {
        // The frozen flag is set only after the edit returns; if it throws, nothing is frozen.
        val edited = wrapped(preferences)
        edited.frozen.set(true)
        return edited
    }
}
