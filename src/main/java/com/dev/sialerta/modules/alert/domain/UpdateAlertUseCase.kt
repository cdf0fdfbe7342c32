/*
 * Sends an alert update to the repository and wraps the returned alert, or any exception it
 * throws, in a Result, so callers need no try/catch of their own.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.dto.UpdateAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class UpdateAlertUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(alertId: String, updateAlertDto: UpdateAlertDto): Result<Alert> {
        return try {
            val alert = repository.update(alertId, updateAlertDto)
            Result.success(alert)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
