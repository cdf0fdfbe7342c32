/*
 * Register reply with a message and the email. It carries no tokens, unlike AuthResponse.
 */
package com.dev.sialerta.modules.auth.data.model

data class RegisterResponse(
    val message: String,
    val email: String,
)
