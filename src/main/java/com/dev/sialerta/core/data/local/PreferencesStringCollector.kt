package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferencesStringCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {

    /**
     * Emits the whole snapshot as text, tokens included, once per preferences update.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value.toString())
    }
}
