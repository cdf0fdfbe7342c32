/*
 * Reply from login and email verification: the user paired with its tokens.
 */
package com.dev.sialerta.modules.auth.data.model

data class AuthResponse(
    val user: User,
    val tokens: AuthTokens,
)
