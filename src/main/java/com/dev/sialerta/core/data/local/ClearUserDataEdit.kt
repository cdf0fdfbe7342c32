/*
 * Empties the given mutable preferences by removing every stored key, not only the profile fields.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearUserDataEdit(preferences: MutablePreferences) {
    preferences.clear()
}
