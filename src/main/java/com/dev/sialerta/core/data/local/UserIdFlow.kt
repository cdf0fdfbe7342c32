/*
 * Exposes the stored user id as a Flow<String?> built on a Preferences flow.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserIdFlow(
    private val source: Flow<Preferences>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        // Every collect collects the source again through a new UserIdCollector.
        source.collect(UserIdCollector(collector))
    }
}
