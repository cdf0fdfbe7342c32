/*
 * Drives the login screen by running each login in viewModelScope and publishing its progress
 * through loginState, which goes from Idle to Loading and then to Success, EmailNotVerified or
 * Error. After the repository call succeeds, it stores the access and refresh tokens in both
 * UserPreferences and TokenManager, saves the user's profile, and sends this device's FCM token to
 * the backend before publishing Success. The FCM step catches its own exceptions, so a failed push
 * registration does not turn a login into an error. An exception thrown earlier is mapped to a
 * state by matching its message text.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.data.remote.FcmApiService
import com.dev.sialerta.core.data.remote.FcmTokenRequest
import com.dev.sialerta.core.di.TokenManager
import com.dev.sialerta.core.services.FcmTokenManager
import com.dev.sialerta.modules.auth.data.ApiAuthRepository
import com.dev.sialerta.modules.auth.data.model.LoginAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginAuthViewModel @Inject constructor(
    private val authRepository: ApiAuthRepository,
    private val userPreferences: UserPreferences,
    private val tokenManager: TokenManager,
    private val fcmApiService: FcmApiService
) : ViewModel() {

    /**
     * Only this class writes to this backing flow; the UI collects the read-only loginState view
     * of it.
     */
    private val _loginState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val loginState: StateFlow<LoginUiState> = _loginState.asStateFlow()

    fun login(identifier: String, password: String) {
        viewModelScope.launch {
            _loginState.value = LoginUiState.Loading

            try {
                val response = authRepository.login(
                    LoginAuth(
                        identifier = identifier,
                        password = password
                    )
                )

                // Log para debugging
                android.util.Log.d("LoginViewModel", "Token recibido")
                android.util.Log.d("LoginViewModel", "UserId recibido: ${response.user.id}")
                android.util.Log.d("LoginViewModel", "Age recibido: ${response.user.age}")
                android.util.Log.d("LoginViewModel", "Address recibido: ${response.user.address?.address}")

                // Guardar los tokens primero
                userPreferences.saveToken(response.tokens.accessToken)
                userPreferences.saveRefreshToken(response.tokens.refreshToken)
                // The tokens go both to persisted preferences and to the in-memory TokenManager,
                // and both are set before the profile and FCM steps run.
                tokenManager.setToken(response.tokens.accessToken)
                tokenManager.setRefreshToken(response.tokens.refreshToken)

                // Guardar datos de usuario completos
                val address = response.user.address
                // getOrNull devuelve Double? (nuleable)
                val lat: Double? = address?.coordinates?.getOrNull(1)
                val lon: Double? = address?.coordinates?.getOrNull(0)

                userPreferences.saveUserData(
                    userId = response.user.id,
                    username = response.user.username,
                    email = response.user.email,
                    firstName = response.user.firstname,
                    lastName = response.user.lastname,
                    birthDate = response.user.birthDate,
                    age = response.user.age,
                    address = address?.address,
                    addressReference = address?.reference,
                    addressLatitude = lat,
                    addressLongitude = lon,
                    countryCode = address?.countryCode ?: "",
                    country = address?.country
                )

                // Verificar que se guardaron correctamente
                val isLoggedIn = userPreferences.isUserLoggedIn()
                android.util.Log.d("LoginViewModel", "isUserLoggedIn después de guardar: $isLoggedIn")

                // Enviar token FCM al backend (para notificaciones push)
                sendFcmTokenToBackend(response.user.id)

                // Success is published only after the FCM call finishes, so the UI stays in
                // Loading while that request is in flight.
                _loginState.value = LoginUiState.Success(response.user.id)
            } catch (e: Exception) {
                android.util.Log.e("LoginViewModel", "Error en login: ${e.message}")
                // A null exception message becomes the generic "Error desconocido" text.
                val errorMessage = e.message ?: "Error desconocido"

                // Detectar si el error es por email no verificado
                if (errorMessage.contains("EMAIL_NOT_VERIFIED", ignoreCase = true) ||
                    errorMessage.contains("verificar tu email", ignoreCase = true)) {
                    _loginState.value = LoginUiState.EmailNotVerified(identifier)
                } else {
                    _loginState.value = LoginUiState.Error(errorMessage)
                }
            }
        }
    }

    /**
     * Envía el token FCM actual al backend para que pueda enviar
     * notificaciones push a este dispositivo.
     *
     * Se llama después de un login exitoso.
     */
    private suspend fun sendFcmTokenToBackend(userId: String) {
        try {
            // With no FCM token available, registration is skipped without any retry.
            val fcmToken = FcmTokenManager.getCurrentToken()
            if (fcmToken == null) {
                android.util.Log.w("LoginViewModel", "\u26a0\ufe0f No se pudo obtener el token FCM para enviar al backend")
                return
            }

            // Only the first 20 characters of the token are logged.
            android.util.Log.d("LoginViewModel", "\ud83d\udcf1 Enviando FCM token al backend: ${fcmToken.take(20)}...")

            val response = fcmApiService.updateUserFcmToken(
                userId = userId,
                request = FcmTokenRequest(fcmToken = fcmToken)
            )

            // A non-2xx reply is only logged and the login still succeeds.
            if (response.isSuccessful) {
                android.util.Log.d("LoginViewModel", "\u2705 FCM token enviado exitosamente al backend")
            } else {
                android.util.Log.w("LoginViewModel", "\u26a0\ufe0f Error al enviar FCM token: ${response.code()} - ${response.message()}")
            }
        } catch (e: Exception) {
            android.util.Log.e("LoginViewModel", "\u274c Error al enviar FCM token al backend: ${e.message}", e)
        }
    }
}
