package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores username under USERNAME in the given preferences, replacing any value already there.
 */
internal fun saveUsername(preferences: MutablePreferences, username: String) {
    preferences[UserPreferences.PreferencesKeys.USERNAME] = username
}
