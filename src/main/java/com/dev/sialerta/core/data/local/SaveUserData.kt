/*
 * Writes a user profile into a MutablePreferences that is being edited, storing each value under
 * its UserPreferences key. userId and username are always written. Every nullable field is written
 * only when it is non-null, so a null argument leaves any earlier stored value in place rather
 * than clearing it.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun saveUserData(
    preferences: MutablePreferences,
    userId: String,
    username: String,
    email: String?,
    firstName: String?,
    lastName: String?,
    birthDate: String?,
    age: Int?,
    address: String?,
    addressReference: String?,
    addressLatitude: Double?,
    addressLongitude: Double?,
    countryCode: String?,
    country: String?
) {
    preferences[UserPreferences.PreferencesKeys.USER_ID] = userId
    preferences[UserPreferences.PreferencesKeys.USERNAME] = username
    email?.let { preferences[UserPreferences.PreferencesKeys.EMAIL] = it }
    firstName?.let { preferences[UserPreferences.PreferencesKeys.USER_FIRST_NAME] = it }
    lastName?.let { preferences[UserPreferences.PreferencesKeys.USER_LAST_NAME] = it }
    birthDate?.let { preferences[UserPreferences.PreferencesKeys.BIRTH_DATE] = it }
    // Age keeps its Int type, which AgeCollector reads back directly.
    age?.let { preferences[UserPreferences.PreferencesKeys.AGE] = it }
    address?.let { preferences[UserPreferences.PreferencesKeys.ADDRESS] = it }
    addressReference?.let {
        preferences[UserPreferences.PreferencesKeys.ADDRESS_REFERENCE] = it
    }
    // Coordinates are stored as text, so -12.05 becomes "-12.05", and readers must parse them back
    // to Double.
    addressLatitude?.let {
        preferences[UserPreferences.PreferencesKeys.ADDRESS_LATITUDE] = it.toString()
    }
    addressLongitude?.let {
        preferences[UserPreferences.PreferencesKeys.ADDRESS_LONGITUDE] = it.toString()
    }
    countryCode?.let {
        preferences[UserPreferences.PreferencesKeys.COUNTRY_CODE] = it
    }
    country?.let {
        preferences[UserPreferences.PreferencesKeys.COUNTRY] = it
    }
}
