package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the email string under the EMAIL key, replacing any earlier value.
 */
internal suspend fun saveEmailEdit(preferences: MutablePreferences, email: String) {
    preferences[UserPreferences.PreferencesKeys.EMAIL] = email
}
