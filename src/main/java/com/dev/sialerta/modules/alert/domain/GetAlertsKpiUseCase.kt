/*
 * Requests per-day alert KPI figures for an optional point, using the default radius, the default
 * day count and the user's time zone, and returns them as a Result; any Exception becomes
 * Result.failure.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.core.utils.AlertQueryDefaults
import com.dev.sialerta.core.utils.DateTimeUtils
import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.AlertKpiDay
import javax.inject.Inject

class GetAlertsKpiUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        userId: String,
        coordinates: List<Double>? = null
    ): Result<List<AlertKpiDay>> {
        return try {
            // Longitude is index 0 and latitude is index 1, and a null or short list passes null
            // for the missing value; for example, [-74.1, 4.6] gives longitude -74.1 and latitude
            // 4.6.
            val longitude = coordinates?.getOrNull(0)
            val latitude = coordinates?.getOrNull(1)

            val result = repository.getAlertKpi(
                longitude,
                latitude,
                AlertQueryDefaults.DEFAULT_RADIUS_METERS,
                AlertQueryDefaults.DEFAULT_KPI_DAYS,
                DateTimeUtils.userTimeZoneId()
            )
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
