/*
 * Password-change UI state: idle, loading, or success or error carrying a message.
 */
package com.dev.sialerta.modules.profile

sealed class ChangePasswordUiState {
    data object Idle : ChangePasswordUiState()
    data object Loading : ChangePasswordUiState()
    data class Success(val message: String) : ChangePasswordUiState()
    data class Error(val message: String) : ChangePasswordUiState()
}
