package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the age under the AGE key as an Int, unlike the coordinates.
 */
internal suspend fun saveAgeEdit(preferences: MutablePreferences, age: Int) {
    preferences[UserPreferences.PreferencesKeys.AGE] = age
}
