/*
 * Stores the signed-in user's session tokens and profile fields in a preferences DataStore reached
 * through context.dataStore, and exposes each field as a Flow. Each suspend save method writes
 * through a DataStore edit transaction. saveUserData writes many fields in one transaction, while
 * the single-field setters each update one key. Reads either observe the Flows or take a one-shot
 * snapshot with first(), as getUserId and isUserLoggedIn do. Every member goes through the key set
 * in PreferencesKeys, and clearUserData removes all of those keys.
 */
package com.dev.sialerta.core.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Persistencia local para sesión y perfil del usuario.
 */
@Singleton
class UserPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * The key names are the identifiers on disk. Renaming one leaves earlier data under the old
     * name, so reads return null until the key is written again. Latitude and longitude use string
     * keys that hold Double text.
     */
    internal object PreferencesKeys {
        val USER_ID = stringPreferencesKey("user_id")
        val USERNAME = stringPreferencesKey("username")
        val EMAIL = stringPreferencesKey("email")
        val TOKEN = stringPreferencesKey("auth_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val USER_FIRST_NAME = stringPreferencesKey("user_first_name")
        val USER_LAST_NAME = stringPreferencesKey("user_last_name")
        val PROFILE_IMAGE_URI = stringPreferencesKey("profile_image_uri")
        val BIRTH_DATE = stringPreferencesKey("birth_date")
        val AGE = intPreferencesKey("age")
        val ADDRESS = stringPreferencesKey("address")
        val ADDRESS_REFERENCE = stringPreferencesKey("address_reference")
        val ADDRESS_LATITUDE = stringPreferencesKey("address_latitude")
        val ADDRESS_LONGITUDE = stringPreferencesKey("address_longitude")
        val COUNTRY_CODE = stringPreferencesKey("country_code")
        val COUNTRY = stringPreferencesKey("country")
    }

    /**
     * Each Flow maps the whole preferences snapshot down to one key. It therefore emits on every
     * change to the store, not only when its own key changes, and it emits null while the key is
     * absent.
     */
    val userId: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.USER_ID] }
    val token: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.TOKEN] }
    val refreshToken: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.REFRESH_TOKEN] }
    val username: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.USERNAME] }
    val email: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.EMAIL] }
    val firstName: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.USER_FIRST_NAME] }
    val lastName: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.USER_LAST_NAME] }
    val profileImageUri: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.PROFILE_IMAGE_URI] }
    val birthDate: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.BIRTH_DATE] }
    val age: Flow<Int?> = context.dataStore.data.map { it[PreferencesKeys.AGE] }
    val address: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.ADDRESS] }
    val addressReference: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.ADDRESS_REFERENCE] }
    val countryCode: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.COUNTRY_CODE] }
    val country: Flow<String?> = context.dataStore.data.map { it[PreferencesKeys.COUNTRY] }
    /**
     * Each single-key write runs as its own edit transaction. Saving the user id alone does not
     * make isUserLoggedIn true, because that check also needs a token.
     */
    suspend fun saveUserId(userId: String) {
        context.dataStore.edit { it[PreferencesKeys.USER_ID] = userId }
    }

    /**
     * Reads the current snapshot once instead of subscribing. Returns null when no user id has
     * been stored, or after clearUserData.
     */
    suspend fun getUserId(): String? = context.dataStore.data.first()[PreferencesKeys.USER_ID]

    /**
     * Writes every given field in one edit, so readers see them all change together. userId and
     * username are always overwritten. A null optional argument keeps whatever was stored before
     * rather than clearing it: calling with email = null after an earlier save leaves the old
     * email in place. The token, refresh token and profile image URI are not touched here.
     */
    suspend fun saveUserData(
        userId: String,
        username: String,
        email: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        birthDate: String? = null,
        age: Int? = null,
        address: String? = null,
        addressReference: String? = null,
        addressLatitude: Double? = null,
        addressLongitude: Double? = null,
        countryCode: String? = null,
        country: String? = null
    ) {
        context.dataStore.edit { prefs ->
            prefs[PreferencesKeys.USER_ID] = userId
            prefs[PreferencesKeys.USERNAME] = username
            email?.let { prefs[PreferencesKeys.EMAIL] = it }
            firstName?.let { prefs[PreferencesKeys.USER_FIRST_NAME] = it }
            lastName?.let { prefs[PreferencesKeys.USER_LAST_NAME] = it }
            birthDate?.let { prefs[PreferencesKeys.BIRTH_DATE] = it }
            age?.let { prefs[PreferencesKeys.AGE] = it }
            address?.let { prefs[PreferencesKeys.ADDRESS] = it }
            addressReference?.let { prefs[PreferencesKeys.ADDRESS_REFERENCE] = it }
            // Coordinates are saved as Double.toString text, so -12.0464 becomes "-12.0464".
            // addressLatitude and addressLongitude parse that text back into a Double.
            addressLatitude?.let { prefs[PreferencesKeys.ADDRESS_LATITUDE] = it.toString() }
            addressLongitude?.let { prefs[PreferencesKeys.ADDRESS_LONGITUDE] = it.toString() }
            countryCode?.let { prefs[PreferencesKeys.COUNTRY_CODE] = it }
            country?.let { prefs[PreferencesKeys.COUNTRY] = it }
        }
    }

    /**
     * The token and refresh token are written by separate calls, so they land in separate
     * transactions.
     */
    suspend fun saveToken(token: String) {
        context.dataStore.edit { it[PreferencesKeys.TOKEN] = token }
    }

    suspend fun saveRefreshToken(token: String) {
        context.dataStore.edit { it[PreferencesKeys.REFRESH_TOKEN] = token }
    }

    suspend fun clearUserData() {
        // Removes all sixteen keys declared in PreferencesKeys in one transaction, including both
        // tokens, so isUserLoggedIn returns false afterwards. Any key added to PreferencesKeys
        // must also be removed here for it to be cleared.
        context.dataStore.edit { prefs ->
            prefs.remove(PreferencesKeys.USER_ID)
            prefs.remove(PreferencesKeys.USERNAME)
            prefs.remove(PreferencesKeys.EMAIL)
            prefs.remove(PreferencesKeys.TOKEN)
            prefs.remove(PreferencesKeys.REFRESH_TOKEN)
            prefs.remove(PreferencesKeys.USER_FIRST_NAME)
            prefs.remove(PreferencesKeys.USER_LAST_NAME)
            prefs.remove(PreferencesKeys.PROFILE_IMAGE_URI)
            prefs.remove(PreferencesKeys.BIRTH_DATE)
            prefs.remove(PreferencesKeys.AGE)
            prefs.remove(PreferencesKeys.ADDRESS)
            prefs.remove(PreferencesKeys.ADDRESS_REFERENCE)
            prefs.remove(PreferencesKeys.ADDRESS_LATITUDE)
            prefs.remove(PreferencesKeys.ADDRESS_LONGITUDE)
            prefs.remove(PreferencesKeys.COUNTRY_CODE)
            prefs.remove(PreferencesKeys.COUNTRY)
        }
    }

    /**
     * Both the token and the user id must be present. For example, after saveToken but before
     * saveUserId this returns false. Only presence is checked, not the values themselves.
     */
    suspend fun isUserLoggedIn(): Boolean {
        val prefs = context.dataStore.data.first()
        return prefs[PreferencesKeys.TOKEN] != null && prefs[PreferencesKeys.USER_ID] != null
    }

    suspend fun saveUsername(username: String) {
        context.dataStore.edit { it[PreferencesKeys.USERNAME] = username }
    }

    suspend fun saveEmail(email: String) {
        context.dataStore.edit { it[PreferencesKeys.EMAIL] = email }
    }

    suspend fun saveFirstName(firstName: String) {
        context.dataStore.edit { it[PreferencesKeys.USER_FIRST_NAME] = firstName }
    }

    suspend fun saveLastName(lastName: String) {
        context.dataStore.edit { it[PreferencesKeys.USER_LAST_NAME] = lastName }
    }

    suspend fun saveProfileImageUri(uri: String) {
        context.dataStore.edit { it[PreferencesKeys.PROFILE_IMAGE_URI] = uri }
    }

    suspend fun saveAddress(address: String) {
        context.dataStore.edit { it[PreferencesKeys.ADDRESS] = address }
    }

    val addressLatitude: Flow<Double?> = context.dataStore.data.map {
        it[PreferencesKeys.ADDRESS_LATITUDE]?.toDoubleOrNull()
    }

    val addressLongitude: Flow<Double?> = context.dataStore.data.map {
        it[PreferencesKeys.ADDRESS_LONGITUDE]?.toDoubleOrNull()
    }

    /**
     * Uses the same text form as saveUserData, so both write paths stay readable by the coordinate
     * Flows.
     */
    suspend fun saveAddressLatitude(latitude: Double) {
        context.dataStore.edit { it[PreferencesKeys.ADDRESS_LATITUDE] = latitude.toString() }
    }

    suspend fun saveAddressLongitude(longitude: Double) {
        context.dataStore.edit { it[PreferencesKeys.ADDRESS_LONGITUDE] = longitude.toString() }
    }

    suspend fun saveBirthDate(birthDate: String) {
        context.dataStore.edit { it[PreferencesKeys.BIRTH_DATE] = birthDate }
    }

    /**
     * Age is stored exactly as given. Nothing here recomputes it from birthDate, so the two can
     * disagree if only one of them is saved.
     */
    suspend fun saveAge(age: Int) {
        context.dataStore.edit { it[PreferencesKeys.AGE] = age }
    }
}
