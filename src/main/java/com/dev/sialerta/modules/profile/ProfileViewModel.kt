/*
 * Holds the profile screen's state in one StateFlow and keeps it in step with values stored in
 * UserPreferences. At construction a coroutine collects ten preference flows, merged in two groups
 * of five, and copies them into ProfileState. Remote update methods call a use case first and, on
 * success, write the new value to preferences and to the state. The local setters write only to
 * preferences. Photo uploads and remote updates each report through a pair of one-shot flags,
 * uploadError/uploadSuccess and updateError/updateSuccess, which the UI resets with the matching
 * clear method. Logout wipes stored user data and the token before calling back.
 */
package com.dev.sialerta.modules.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.di.TokenManager
import com.dev.sialerta.modules.user.data.LocationDto
import com.dev.sialerta.modules.user.domain.GetPhotoUrlUseCase
import com.dev.sialerta.modules.user.domain.UpdateUserUseCase
import com.dev.sialerta.modules.user.domain.UploadPhotoUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hilt supplies all five constructor dependencies, so the screen gets this ViewModel through
 * Hilt's ViewModel factory.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
    private val tokenManager: TokenManager,
    private val uploadPhotoUseCase: UploadPhotoUseCase,
    private val getPhotoUrlUseCase: GetPhotoUrlUseCase,
    private val updateUserUseCase: UpdateUserUseCase
) : ViewModel() {

    /**
     * An immutable snapshot: every change goes through copy, so one assignment replaces the whole
     * value. isLoading starts true and turns false only when the first merged preference value
     * arrives. profileImageUrl, addressCoordinates and addressReference are never filled from
     * preferences, only by uploadPhoto and updateAddressRemote.
     */
    data class ProfileState(
        val userId: String = "",
        val username: String = "",
        val email: String = "",
        val firstName: String = "",
        val lastName: String = "",
        val age: Int? = null,
        val birthDate: String = "",
        val address: String = "",
        val addressCoordinates: List<Double>? = null,
        val addressReference: String? = null,
        val countryCode: String = "",
        val country: String = "",
        val profileImageUrl: String? = null,
        val isLoading: Boolean = true,
        val isUploadingPhoto: Boolean = false,
        val uploadError: String? = null,
        val uploadSuccess: Boolean = false,
        val isEditingEmail: Boolean = false,
        val isEditingBirthDate: Boolean = false,
        val isUpdatingUser: Boolean = false,
        val updateError: String? = null,
        val updateSuccess: Boolean = false
    )

    private val _profileState = MutableStateFlow(ProfileState())
    val profileState: StateFlow<ProfileState> = _profileState

    init {
        // Loading starts at construction, and the collection runs in viewModelScope until the
        // ViewModel is cleared.
        loadProfileData()
    }

    private fun loadProfileData() {
        viewModelScope.launch {
            // Use combine to properly merge multiple flows and handle null values
            val basicInfo = combine(
                userPreferences.userId,
                userPreferences.username,
                userPreferences.email,
                userPreferences.firstName,
                userPreferences.lastName
            ) { userId, username, email, firstName, lastName ->
                BasicInfo(userId, username, email, firstName, lastName)
            }
            
            // The typed combine overloads take at most five flows, so the ten values are split
            // into two groups and joined below. Because combine waits until every source has
            // emitted once, the state stays loading until all ten preference flows have produced a
            // value.
            val extraInfo = combine(
                userPreferences.age,
                userPreferences.birthDate,
                userPreferences.address,
                userPreferences.countryCode,
                userPreferences.country
            ) { age, birthDate, address, countryCode, country ->
                ExtraInfo(
                    age,
                    birthDate,
                    address,
                    countryCode,
                    country
                )
            }
            
            // Combine everything
            combine(basicInfo, extraInfo) { basic, extra ->
                Pair(basic, extra)
            }.collect { (basic, extra) ->

                // Update profile state - make sure we handle null values from DataStore
                // If userId is null in preferences, preserve existing state value
                val currentState = _profileState.value
                // Unlike the other fields, age is taken as is, so a null age in preferences clears
                // an age shown before. Fields not listed keep their values, which is why a photo
                // URL or address coordinates set earlier survive later emissions.
                _profileState.value = currentState.copy(
                    userId = basic.userId ?: currentState.userId,
                    username = basic.username ?: currentState.username,
                    email = basic.email ?: currentState.email,
                    firstName = basic.firstName ?: currentState.firstName,
                    lastName = basic.lastName ?: currentState.lastName,
                    age = extra.age,
                    birthDate = extra.birthDate ?: currentState.birthDate,
                    address = extra.address ?: currentState.address,
                    countryCode = extra.countryCode ?: currentState.countryCode,
                    country = extra.country ?: currentState.country,
                    isLoading = false
                )
            }
        }
    }
    
    // Helper data classes for combine
    private data class BasicInfo(
        val userId: String?,
        val username: String?,
        val email: String?,
        val firstName: String?,
        val lastName: String?
    )
    
    private data class ExtraInfo(
        val age: Int?,
        val birthDate: String?,
        val address: String?,
        val countryCode: String?,
        val country: String?
    )
    
    fun uploadPhoto(imageUri: Uri) {
        viewModelScope.launch {
            // The id is read straight from preferences rather than from profileState, so an upload
            // works even before the collector has filled the state. first() suspends until the
            // flow emits.
            val userId = userPreferences.userId.first()
            
            if (userId.isNullOrEmpty()) {
                _profileState.value = _profileState.value.copy(
                    uploadError = "Usuario no identificado"
                )
                return@launch
            }
            
            // Earlier results are cleared before starting, so the UI shows only the outcome of the
            // current attempt.
            _profileState.value = _profileState.value.copy(
                isUploadingPhoto = true,
                uploadError = null,
                uploadSuccess = false
            )
            
            uploadPhotoUseCase(userId, imageUri)
                .onSuccess { response ->
                    // Append a timestamp so the new image is not served from cache
                    val photoUrl = getPhotoUrlUseCase(userId)
                    // For a photo URL U uploaded at epoch millis 1000, the result is U?t=1000. A
                    // later upload yields a different string, so an image loader keyed on the URL
                    // fetches the image again.
                    val cacheBustedUrl = "$photoUrl?t=${System.currentTimeMillis()}"
                    
                    _profileState.value = _profileState.value.copy(
                        isUploadingPhoto = false,
                        uploadSuccess = true,
                        profileImageUrl = cacheBustedUrl
                    )
                }
                .onFailure { error ->
                    _profileState.value = _profileState.value.copy(
                        isUploadingPhoto = false,
                        uploadError = error.message ?: "Error al subir la foto"
                    )
                }
        }
    }
    
    /**
     * The UI calls this after showing the upload result, so the same message or success flag is
     * not handled twice. isUploadingPhoto and profileImageUrl are left untouched.
     */
    fun clearUploadStatus() {
        _profileState.value = _profileState.value.copy(
            uploadError = null,
            uploadSuccess = false
        )
    }

    /**
     * The four editing toggles only flip UI flags. The remote update methods close the matching
     * editor on success, and on failure the editor stays open.
     */
    fun startEditingEmail() {
        _profileState.value = _profileState.value.copy(isEditingEmail = true)
    }

    fun cancelEditingEmail() {
        _profileState.value = _profileState.value.copy(isEditingEmail = false)
    }
    
    fun startEditingBirthDate() {
        _profileState.value = _profileState.value.copy(isEditingBirthDate = true)
    }
    
    fun cancelEditingBirthDate() {
        _profileState.value = _profileState.value.copy(isEditingBirthDate = false)
    }
    
    fun updateBirthDateRemote(birthDate: String) {
        viewModelScope.launch {
            // The id comes from profileState, which stays empty until the preference collector has
            // emitted. Calling this before loading finishes therefore reports an unidentified user
            // without contacting the server.
            val userId = _profileState.value.userId
            if (userId.isEmpty()) {
                _profileState.value = _profileState.value.copy(updateError = "Usuario no identificado")
                return@launch
            }
            _profileState.value = _profileState.value.copy(
                isUpdatingUser = true,
                updateError = null,
                updateSuccess = false
            )
            updateUserUseCase(userId, birthDate = birthDate)
                .onSuccess {
                    userPreferences.saveBirthDate(birthDate)
                    // The age is worked out locally from the same string, not returned by the
                    // server. If the string cannot be parsed, the stored age is left as it was and
                    // the state keeps its previous age, while the new birth date is still saved.
                    val age = calculateAgeFrom(birthDate)
                    if (age != null) {
                        userPreferences.saveAge(age)
                    }
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateSuccess = true,
                        birthDate = birthDate,
                        age = age ?: _profileState.value.age,
                        isEditingBirthDate = false
                    )
                }
                .onFailure { ex ->
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateError = ex.message ?: "Error al actualizar fecha de nacimiento"
                    )
                }
        }
    }
    
    private fun calculateAgeFrom(birthDateStr: String): Int? {
        return try {
            // Parsing uses the device locale and SimpleDateFormat's default lenient mode, so
            // out-of-range fields roll over: "2000-13-01" parses as January 2001. Text that does
            // not parse throws and ends in null through the catch below.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val birth = sdf.parse(birthDateStr) ?: return null
            val today = Calendar.getInstance()
            val birthCal = Calendar.getInstance().apply { time = birth }
            var age = today.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
            // Lowers the plain year difference when this year's birthday has not come yet. Month
            // and day are compared, so a leap year does not shift the birthday. With a year
            // difference of 30, a birthday on 20 February and today 10 February, the age is 29.
            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) <
                birthCal.get(Calendar.MONTH) * 100 + birthCal.get(Calendar.DAY_OF_MONTH)) {
                // Calendar.MONTH is zero-based, so 5 March encodes as 2*100+5=205 and 20 February
                // as 1*100+20=120. Multiplying by 100 keeps the month dominant, because a day
                // never exceeds 31.
                age--
            }
            age
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This follows the same steps as updateBirthDateRemote, but only the email is sent. On success
     * it is saved to preferences before the state shows it.
     */
    fun updateEmailRemote(newEmail: String) {
        viewModelScope.launch {
            val userId = _profileState.value.userId
            if (userId.isEmpty()) {
                _profileState.value = _profileState.value.copy(updateError = "Usuario no identificado")
                return@launch
            }
            _profileState.value = _profileState.value.copy(
                isUpdatingUser = true,
                updateError = null,
                updateSuccess = false
            )
            updateUserUseCase(userId, email = newEmail)
                .onSuccess {
                    // Persist locally
                    userPreferences.saveEmail(newEmail)
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateSuccess = true,
                        email = newEmail,
                        isEditingEmail = false
                    )
                }
                .onFailure { ex ->
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateError = ex.message ?: "Error al actualizar correo"
                    )
                }
        }
    }
    
    /**
     * The coordinates list holds longitude at index 0 and latitude at index 1, as they are read
     * below. It must hold at least two values, because both indexes are read once the server has
     * accepted the change.
     */
    fun updateAddressRemote(coordinates: List<Double>, address: String?, reference: String?) {
        viewModelScope.launch {
            val userId = _profileState.value.userId
            if (userId.isEmpty()) {
                _profileState.value = _profileState.value.copy(updateError = "Usuario no identificado")
                return@launch
            }
            _profileState.value = _profileState.value.copy(
                isUpdatingUser = true,
                updateError = null,
                updateSuccess = false
            )
            val loc = LocationDto(
                type = "Point",
                coordinates = coordinates,
                address = address,
                reference = reference
            )
            updateUserUseCase(userId, address = loc)
                .onSuccess {
                    // Persist locally as well
                    userPreferences.saveAddress(address ?: "")
                    userPreferences.saveAddressLatitude(coordinates[1])
                    userPreferences.saveAddressLongitude(coordinates[0])
                    // A null address is shown as an empty string, matching the stored value. The
                    // reference is kept in the state as given, including null, and is not written
                    // to preferences.
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateSuccess = true,
                        address = address ?: "",
                        addressCoordinates = coordinates,
                        addressReference = reference
                    )
                }
                .onFailure { ex ->
                    _profileState.value = _profileState.value.copy(
                        isUpdatingUser = false,
                        updateError = ex.message ?: "Error al actualizar dirección"
                    )
                }
        }
    }
    
    /**
     * Counterpart of clearUploadStatus for the three remote update methods; isUpdatingUser is not
     * touched.
     */
    fun clearUpdateStatus() {
        _profileState.value = _profileState.value.copy(
            updateError = null,
            updateSuccess = false
        )
    }

    /**
     * This only writes the preference; the collector never reads it, so profileImageUrl in the
     * state does not change.
     */
    fun updateProfileImageUri(uri: String) {
        viewModelScope.launch {
            userPreferences.saveProfileImageUri(uri)
        }
    }

    /**
     * The local setters write preferences without a server call. Username, email, first and last
     * name then reach profileState only through the collector in loadProfileData.
     */
    fun updateUsername(username: String) {
        viewModelScope.launch {
            userPreferences.saveUsername(username)
        }
    }

    fun updateEmail(email: String) {
        viewModelScope.launch {
            userPreferences.saveEmail(email)
        }
    }

    fun updateFirstName(firstName: String) {
        viewModelScope.launch {
            userPreferences.saveFirstName(firstName)
        }
    }

    fun updateLastName(lastName: String) {
        viewModelScope.launch {
            userPreferences.saveLastName(lastName)
        }
    }

    /**
     * Stored user data is cleared first, then the token. onLogoutComplete runs only after both
     * suspend calls return, so navigation happens once the session is gone. If either call throws,
     * the callback is not run.
     */
    fun logout(onLogoutComplete: () -> Unit) {
        viewModelScope.launch {
            userPreferences.clearUserData()
            tokenManager.setToken(null)
            onLogoutComplete()
        }
    }
}
