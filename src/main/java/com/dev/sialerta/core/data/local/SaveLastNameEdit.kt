package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the last name under USER_LAST_NAME, overwriting whatever was stored before.
 */
internal suspend fun saveLastNameEdit(preferences: MutablePreferences, lastName: String) {
    preferences[UserPreferences.PreferencesKeys.USER_LAST_NAME] = lastName
}
