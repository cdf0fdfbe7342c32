package com.dev.sialerta.modules.auth.domain

import com.dev.sialerta.modules.auth.data.ApiAuthRepository
import javax.inject.Inject

/**
 * Wraps the password change in a Result; success carries the backend's message.
 */
class ChangePasswordUseCase @Inject constructor(
    private val authRepository: ApiAuthRepository
) {
    suspend operator fun invoke(currentPassword: String, newPassword: String): Result<String> {
        return try {
            Result.success(authRepository.changePassword(currentPassword, newPassword).message)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
