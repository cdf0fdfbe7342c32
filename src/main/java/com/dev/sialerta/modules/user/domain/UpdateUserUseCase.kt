/*
 * Sends a partial user update through UserApiService and wraps the outcome in a Result, so callers
 * handle HTTP errors and thrown exceptions the same way.
 */
package com.dev.sialerta.modules.user.domain

import com.dev.sialerta.modules.user.data.LocationDto
import com.dev.sialerta.modules.user.data.UpdateUserDto
import com.dev.sialerta.modules.user.data.UserApiService
import javax.inject.Inject

class UpdateUserUseCase @Inject constructor(
    private val userApiService: UserApiService
) {
    suspend operator fun invoke(
        userId: String,
        email: String? = null,
        birthDate: String? = null,
        address: LocationDto? = null
    ): Result<Unit> {
        return try {
            val updateDto = UpdateUserDto(email, birthDate, address)
            val response = userApiService.updateUser(userId, updateDto)
            
            // A non-2xx response becomes a failure carrying the HTTP status message. Thrown
            // exceptions, such as network errors, are caught below and returned as failures
            // instead of propagating.
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Error al actualizar usuario: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
