package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the latitude as its decimal text, so -6.2 is saved as "-6.2".
 */
internal suspend fun saveAddressLatitudeEdit(preferences: MutablePreferences, latitude: Double) {
    preferences[UserPreferences.PreferencesKeys.ADDRESS_LATITUDE] = latitude.toString()
}
