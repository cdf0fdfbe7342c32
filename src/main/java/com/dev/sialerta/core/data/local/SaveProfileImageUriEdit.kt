package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the profile image URI as plain text under PROFILE_IMAGE_URI.
 */
internal suspend fun saveProfileImageUriEdit(preferences: MutablePreferences, uri: String) {
    preferences[UserPreferences.PreferencesKeys.PROFILE_IMAGE_URI] = uri
}
