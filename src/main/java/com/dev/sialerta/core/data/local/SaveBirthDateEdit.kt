package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the birth date string under BIRTH_DATE exactly as given, with no parsing.
 */
internal suspend fun saveBirthDateEdit(preferences: MutablePreferences, birthDate: String) {
    preferences[UserPreferences.PreferencesKeys.BIRTH_DATE] = birthDate
}
