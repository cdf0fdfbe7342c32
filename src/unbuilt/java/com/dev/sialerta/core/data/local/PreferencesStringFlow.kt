/*
 * Adapt a Preferences stream to Flow<String>: each collect call subscribes upstream, handing every
 * snapshot to a new PreferencesStringCollector.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferencesStringFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PreferencesStringCollector(collector))
    }
}
