/*
 * Drives an email-verification screen through one state flow: each action launches a coroutine
 * that sets Loading, then Success, Resent or Error. A successful verification stores the returned
 * tokens in both the preferences store and the token manager, then saves the user's profile
 * fields.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.di.TokenManager
import com.dev.sialerta.modules.auth.data.ApiAuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VerifyEmailViewModel @Inject constructor(
    private val authRepository: ApiAuthRepository,
    private val userPreferences: UserPreferences,
    private val tokenManager: TokenManager
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _state = MutableStateFlow<VerifyEmailUiState>(VerifyEmailUiState.Idle)
    val state: StateFlow<VerifyEmailUiState> = _state.asStateFlow()

    fun verifyEmail(email: String, code: String) {
        viewModelScope.launch {
            _state.value = VerifyEmailUiState.Loading
            try {
                val response = authRepository.verifyEmail(email, code)

                // Persiste credenciales
                userPreferences.saveToken(response.tokens.accessToken)
                // Tokens are persisted before the profile, so if saving the profile throws, the
                // tokens stay stored while the state still becomes Error.
                userPreferences.saveRefreshToken(response.tokens.refreshToken)
                tokenManager.setToken(response.tokens.accessToken)
                tokenManager.setRefreshToken(response.tokens.refreshToken)

                val user = response.user
                val userId = user.id
                val username = user.username
                val emailResp = user.email
                val firstname = user.firstname
                val lastname = user.lastname
                val address = user.address
                val street = address?.address
                val refPoint = address?.reference
                val coordinates = address?.coordinates
                // Coordinates are read as longitude first, then latitude: [-77.03, -12.05] gives
                // lng -77.03 and lat -12.05. getOrNull yields null for a shorter list.
                val lng = coordinates?.getOrNull(0)
                val lat = coordinates?.getOrNull(1)
                // Only the country code gets an empty-string fallback; the other address fields
                // stay null when there is no address.
                val countryCode = address?.countryCode ?: ""
                val countryName = address?.country
                val birthDate = user.birthDate
                val age = user.age

                // The argument order passes lat before lng.
                userPreferences.saveUserData(
                    userId, username, emailResp, firstname, lastname,
                    birthDate, age, street, refPoint, lat, lng, countryCode, countryName
                )

                _state.value = VerifyEmailUiState.Success
            } catch (e: Exception) {
                // Any exception ends in Error, with fallback text when its message is null.
                _state.value = VerifyEmailUiState.Error(e.message ?: "Error desconocido")
            }
        }
    }

    fun resendCode(email: String) {
        viewModelScope.launch {
            _state.value = VerifyEmailUiState.Loading
            try {
                authRepository.resendVerification(email)
                _state.value = VerifyEmailUiState.Resent
            } catch (e: Exception) {
                _state.value = VerifyEmailUiState.Error(e.message ?: "Error al reenviar el código")
            }
        }
    }

    /**
     * Does not cancel a running launch, which can still overwrite Idle when it finishes.
     */
    fun resetToIdle() {
        _state.value = VerifyEmailUiState.Idle
    }
}
