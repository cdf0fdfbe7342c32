/*
 * Expose the stored longitude as Flow<Double?>; each collect call subscribes to the Preferences
 * upstream through a new LongitudeCollector.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongitudeFlow(
    private val upstream: Flow<Preferences>
) : Flow<Double?> {

    override suspend fun collect(collector: FlowCollector<Double?>) {
        upstream.collect(LongitudeCollector(collector))
    }
}
