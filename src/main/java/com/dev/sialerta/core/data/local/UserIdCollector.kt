/*
 * Adapts a downstream String? collector so that each Preferences snapshot is forwarded as only its
 * USER_ID entry.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserIdCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits null when no user id is stored.
        collector.emit(value[UserPreferences.PreferencesKeys.USER_ID])
    }
}
