/*
 * Forward the stored token from each Preferences snapshot unchanged, emitting null when the token
 * key is absent.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TokenCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val token: String? = value[UserPreferences.PreferencesKeys.TOKEN]
        collector.emit(token)
    }
}
