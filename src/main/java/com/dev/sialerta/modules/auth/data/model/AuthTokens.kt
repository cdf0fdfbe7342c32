/*
 * Token pair inside AuthResponse, with expiresIn held as an integer.
 */
package com.dev.sialerta.modules.auth.data.model

data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
)
