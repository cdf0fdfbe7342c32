package com.dev.sialerta.modules.auth.data.model

/**
 * Only the email is sent; the backend mails the reset link to it.
 */
data class ForgotPasswordRequest(
    val email: String
)
