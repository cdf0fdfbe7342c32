/*
 * Exposes the stored age as a Flow<Int?> derived from a Preferences flow.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgeFlow(
    private val source: Flow<Preferences>
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Every collect starts a new collection of the source, wrapped in AgeCollector.
        source.collect(AgeCollector(collector))
    }
}
