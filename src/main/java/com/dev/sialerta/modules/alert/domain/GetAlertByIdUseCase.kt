/*
 * Fetches one alert by id from the repository and wraps the alert, or any thrown exception, in a
 * Result instead of letting the exception escape.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class GetAlertByIdUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(alertId: String): Result<Alert> =
        try {
            val response = repository.getById(alertId)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
}
