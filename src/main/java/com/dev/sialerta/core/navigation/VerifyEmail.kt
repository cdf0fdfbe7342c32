/*
 * Declares a serializable data class holding one email string, so two instances with equal emails
 * compare equal.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmail(
    val email: String
)
