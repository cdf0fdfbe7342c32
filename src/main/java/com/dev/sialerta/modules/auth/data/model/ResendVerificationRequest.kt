package com.dev.sialerta.modules.auth.data.model

/**
 * Asks the backend to send a new verification code to this email.
 */
data class ResendVerificationRequest(
    val email: String
)
