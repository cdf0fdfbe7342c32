/*
 * The login screen states emitted by LoginAuthViewModel; the email in EmailNotVerified holds the
 * identifier exactly as it was typed.
 */
package com.dev.sialerta.modules.auth.ui

sealed class LoginUiState {
    object Idle : LoginUiState()
    object Loading : LoginUiState()
    data class Success(val userId: String) : LoginUiState()
    data class Error(val message: String) : LoginUiState()
    data class EmailNotVerified(val email: String) : LoginUiState()
}
