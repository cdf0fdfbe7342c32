/*
 * Holds the state of a three-step sign-up form and sends the registration request. The form
 * contents, the current step and the request status each live in a private MutableStateFlow that
 * is exposed read-only. The UI replaces the whole form through updateFormData and moves between
 * steps 1 to 3. register builds the request from its own arguments and moves the status from
 * Loading to either Success or Error.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.di.TokenManager
import com.dev.sialerta.modules.auth.data.ApiAuthRepository
import com.dev.sialerta.modules.auth.data.model.RegisterAddress
import com.dev.sialerta.modules.auth.data.model.RegisterAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class RegisterAuthViewModel @Inject constructor(
    private val authRepository: ApiAuthRepository,
    private val userPreferences: UserPreferences,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _registerState = MutableStateFlow<RegisterUiState>(RegisterUiState.Idle)
    val registerState: StateFlow<RegisterUiState> = _registerState.asStateFlow()

    private val _formData = MutableStateFlow(RegisterFormData())
    val formData: StateFlow<RegisterFormData> = _formData.asStateFlow()

    private val _currentStep = MutableStateFlow(1)
    val currentStep: StateFlow<Int> = _currentStep.asStateFlow()

    /**
     * Replaces the whole snapshot, so callers pass a copy with their changed fields.
     */
    fun updateFormData(data: RegisterFormData) {
        _formData.value = data
    }

    /**
     * The step stops at 3, and later calls are ignored, so 2 goes to 3 and then stays at 3.
     */
    fun nextStep() {
        if (_currentStep.value < 3) {
            _currentStep.value++
        }
    }

    /**
     * The step never drops below 1.
     */
    fun previousStep() {
        if (_currentStep.value > 1) {
            _currentStep.value--
        }
    }

    /**
     * Resets the status to Idle too, so an earlier Success or Error is not shown again for a new
     * attempt.
     */
    fun resetForm() {
        _formData.value = RegisterFormData()
        _currentStep.value = 1
        _registerState.value = RegisterUiState.Idle
    }

    /**
     * formData is not read here, so the caller must pass every value explicitly.
     */
    fun register(
        firstname: String,
        lastname: String,
        username: String,
        email: String,
        password: String,
        birthDate: String,
        addressText: String,
        addressReference: String?,
        latitude: Double,
        longitude: Double,
        countryCode: String,
        country: String?
    ) {
        // viewModelScope cancels the request when the ViewModel is cleared.
        viewModelScope.launch {
            _registerState.value = RegisterUiState.Loading
            try {
                // Coordinates go longitude first, as in a GeoJSON Point, so latitude -12.05 and
                // longitude -77.04 become [-77.04, -12.05].
                val request = RegisterAuth(
                    firstname = firstname,
                    lastname = lastname,
                    username = username,
                    email = email,
                    password = password,
                    birthDate = birthDate,
                    address = RegisterAddress(
                        "Point",
                        coordinates = listOf(longitude, latitude),
                        address = addressText,
                        reference = addressReference,
                        countryCode = countryCode,
                        country = country
                    )
                )
                val response = authRepository.register(request)

                // Success carries the email returned in the response, not the one that was typed.
                _registerState.value = RegisterUiState.Success(response.email)
            } catch (e: Exception) {
                // Any exception becomes Error, and a fixed message is used when the exception has
                // none.
                _registerState.value = RegisterUiState.Error(e.message ?: "Error desconocido")
            }
        }
    }
}
