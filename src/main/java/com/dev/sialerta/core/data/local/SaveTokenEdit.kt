package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the token under TOKEN, separate from the refresh token's REFRESH_TOKEN entry.
 */
internal suspend fun saveTokenEdit(preferences: MutablePreferences, token: String) {
    preferences[UserPreferences.PreferencesKeys.TOKEN] = token
}
