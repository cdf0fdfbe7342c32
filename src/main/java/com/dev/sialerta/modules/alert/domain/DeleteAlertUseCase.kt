/*
 * Deletes an alert by id through the repository and returns the alert it gives back, or the caught
 * exception, inside a Result.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class DeleteAlertUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(alertId: String): Result<Alert> =
        try {
            val response = repository.delete(alertId)
            Result.success(response)
        } catch (e: Exception) {
            // Errors are returned, not thrown.
            Result.failure(e)
        }
}
