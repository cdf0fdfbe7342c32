/*
 * Pairs an email address with the code submitted to verify it.
 */
package com.dev.sialerta.modules.auth.data.model

data class VerifyEmailRequest(
    val email: String,
    val code: String
)
