package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores userId under USER_ID in the given preferences, replacing any earlier value.
 */
internal fun saveUserId(preferences: MutablePreferences, userId: String) {
    preferences[UserPreferences.PreferencesKeys.USER_ID] = userId
}
