/*
 * Body for auth/change-password: the current and new password only.
 */
package com.dev.sialerta.modules.auth.data.model

data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
