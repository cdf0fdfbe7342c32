/*
 * The email verification status has Resent as its own outcome, apart from Success, and only Error
 * carries data.
 */
package com.dev.sialerta.modules.auth.ui

sealed class VerifyEmailUiState {
    object Idle : VerifyEmailUiState()
    object Loading : VerifyEmailUiState()
    object Success : VerifyEmailUiState()
    object Resent : VerifyEmailUiState()
    data class Error(val message: String) : VerifyEmailUiState()
}
