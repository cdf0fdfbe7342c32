package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the refresh token under REFRESH_TOKEN, separate from the TOKEN entry.
 */
internal suspend fun saveRefreshTokenEdit(preferences: MutablePreferences, token: String) {
    preferences[UserPreferences.PreferencesKeys.REFRESH_TOKEN] = token
}
