/*
 * Holds the reset-link request state in a StateFlow that the screen collects. sendResetLink moves
 * it to Loading, then to Success with the backend's message or to Error with the exception's
 * message. When that message is null, a fixed text is used instead. The request runs in
 * viewModelScope, so it survives recomposition and is cancelled when the ViewModel is cleared.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.modules.auth.data.ApiAuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: ApiAuthRepository
) : ViewModel() {

    private val _state = MutableStateFlow<ForgotPasswordUiState>(ForgotPasswordUiState.Idle)
    val state: StateFlow<ForgotPasswordUiState> = _state.asStateFlow()

    fun sendResetLink(email: String) {
        viewModelScope.launch {
            _state.value = ForgotPasswordUiState.Loading
            try {
                val response = authRepository.forgotPassword(email)
                _state.value = ForgotPasswordUiState.Success(response.message)
            } catch (e: Exception) {
                _state.value = ForgotPasswordUiState.Error(e.message ?: "Error al enviar el enlace")
            }
        }
    }
}
