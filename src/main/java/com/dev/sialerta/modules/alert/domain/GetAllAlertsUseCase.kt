/*
 * Loads every alert from the repository and returns the list as a Result; any Exception from the
 * call becomes Result.failure instead of propagating.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class GetAllAlertsUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(): Result<List<Alert>> {
        return try {
            val alerts = repository.getAll()
            Result.success(alerts)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
