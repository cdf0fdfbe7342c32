/*
 * The registration status moves from Idle to Loading and ends in Success with an email or Error
 * with a message.
 */
package com.dev.sialerta.modules.auth.ui

sealed class RegisterUiState {
    object Idle : RegisterUiState()
    object Loading : RegisterUiState()
    data class Success(val email: String) : RegisterUiState()
    data class Error(val message: String) : RegisterUiState()
}
