/*
 * Checks a password change locally, then runs the injected use case in viewModelScope and
 * publishes each stage through uiState. Mismatch and format errors are set at once, without
 * launching; otherwise Loading is set inside the coroutine and then replaced by Success or Error
 * from the use case's result. resetState goes back to Idle.
 */
package com.dev.sialerta.modules.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.modules.auth.domain.ChangePasswordUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChangePasswordViewModel @Inject constructor(
    private val changePasswordUseCase: ChangePasswordUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow<ChangePasswordUiState>(ChangePasswordUiState.Idle)
    val uiState: StateFlow<ChangePasswordUiState> = _uiState.asStateFlow()

    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        // Confirmation is checked before format, so a pair that differs reports a mismatch even if
        // both are also too weak.
        if (newPassword != confirmPassword) {
            _uiState.value = ChangePasswordUiState.Error("Las contraseñas no coinciden")
            return
        }
        if (!isPasswordValid(newPassword)) {
            _uiState.value = ChangePasswordUiState.Error("La contraseña debe tener al menos 8 caracteres, mayúscula, minúscula, número y carácter especial")
            return
        }

        viewModelScope.launch {
            _uiState.value = ChangePasswordUiState.Loading
            changePasswordUseCase(currentPassword, newPassword)
                .onSuccess {
                    _uiState.value = ChangePasswordUiState.Success(it)
                }
                .onFailure {
                    // A failure without a message falls back to the generic text.
                    _uiState.value = ChangePasswordUiState.Error(it.message ?: "Error al cambiar la contraseña")
                }
        }
    }

    fun resetState() {
        _uiState.value = ChangePasswordUiState.Idle
    }

    companion object {
        // Verifica si la contraseña cumple con el formato
        fun isPasswordValid(password: String): Boolean {
            if (password.length < 8) return false
            val hasUpper = password.any { it.isUpperCase() }
            val hasLower = password.any { it.isLowerCase() }
            val hasDigit = password.any { it.isDigit() }
            // Any character that is neither a letter nor a digit counts as special, so a space
            // qualifies: "Abcdefg1" fails, but "Abcdef 1" passes.
            val hasSpecial = password.any { !it.isLetterOrDigit() }
            return hasUpper && hasLower && hasDigit && hasSpecial
        }
    }
}
