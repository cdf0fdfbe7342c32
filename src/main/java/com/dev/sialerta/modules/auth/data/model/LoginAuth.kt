/*
 * Login body, forwarded unchanged by the repository to auth/login.
 */
package com.dev.sialerta.modules.auth.data.model

data class LoginAuth(
    val identifier: String,
    val password: String,
)
