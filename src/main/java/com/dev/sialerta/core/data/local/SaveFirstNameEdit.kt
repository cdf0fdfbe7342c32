package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the first name under USER_FIRST_NAME, overwriting whatever the preferences already held.
 */
internal suspend fun saveFirstNameEdit(preferences: MutablePreferences, firstName: String) {
    preferences[UserPreferences.PreferencesKeys.USER_FIRST_NAME] = firstName
}
