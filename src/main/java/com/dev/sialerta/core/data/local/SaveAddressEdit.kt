package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the address text under the ADDRESS key in the mutable preferences being edited.
 */
internal suspend fun saveAddressEdit(preferences: MutablePreferences, address: String) {
    preferences[UserPreferences.PreferencesKeys.ADDRESS] = address
}
