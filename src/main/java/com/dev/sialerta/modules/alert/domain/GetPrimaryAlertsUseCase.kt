/*
 * Fetches the primary alerts, optionally around a point, from the repository and wraps the outcome
 * in a Result, so exceptions surface as Result.failure.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class GetPrimaryAlertsUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        userId: String,
        coordinates: List<Double>? = null
    ): Result<List<Alert>> {
        return try {
            // Index 0 is longitude and index 1 is latitude; a missing list or element passes null
            // for that value to the repository.
            val longitude = coordinates?.getOrNull(0)
            val latitude = coordinates?.getOrNull(1)
            val primaryAlerts = repository.getPrimary(longitude, latitude)
            Result.success(primaryAlerts)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
