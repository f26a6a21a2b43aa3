// Stand-in for androidx.datastore's DataStore of preferences (an AAR, not served): edits run through collect, the
// current preferences come from dataFlow.
package O

import R.MutablePreferences
import kotlinx.coroutines.flow.Flow

interface PreferenceStore {
    suspend fun collect(transform: suspend (MutablePreferences) -> MutablePreferences): Any?

    fun dataFlow(): Flow<*>
}
