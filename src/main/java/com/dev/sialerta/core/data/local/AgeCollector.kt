/*
 * Adapts a downstream Int? collector so that each Preferences snapshot is forwarded as just its
 * AGE entry.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AgeCollector(
    private val collector: FlowCollector<Int?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits null when the snapshot holds no AGE value.
        collector.emit(value[UserPreferences.PreferencesKeys.AGE])
    }
}
