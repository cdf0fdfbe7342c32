package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the longitude as its decimal text, so 106.8 is saved as "106.8".
 */
internal suspend fun saveAddressLongitudeEdit(preferences: MutablePreferences, longitude: Double) {
    preferences[UserPreferences.PreferencesKeys.ADDRESS_LONGITUDE] = longitude.toString()
}
