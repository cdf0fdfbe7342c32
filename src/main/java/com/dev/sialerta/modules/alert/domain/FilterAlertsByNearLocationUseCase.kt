/*
 * Looks up alerts near a point. It builds a filter from the user's time zone and a fixed radius
 * around the given coordinates, sends it to the repository, and wraps the list or any exception in
 * a Result.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.core.utils.DateTimeUtils
import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.dto.FilterAlertDto
import com.dev.sialerta.modules.alert.data.dto.FilterDateDto
import com.dev.sialerta.modules.alert.data.dto.FilterLocationDto
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class FilterAlertsByNearLocationUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        latitude: Double,
        longitude: Double
    ): Result<List<Alert>> {
        // Fixed radius in metres, like the other alert queries; callers cannot change it.
        val radio = 2000.0
        return try {
            // Only the time zone is passed for the date part. Coordinates are ordered longitude
            // first, the reverse of the parameters: latitude -12.05 and longitude -77.04 give
            // [-77.04, -12.05].
            val filterAlert = FilterAlertDto(
                date = FilterDateDto(
                    timeZone = DateTimeUtils.userTimeZoneId()
                ),
                location = FilterLocationDto(
                    coordinates = listOf(longitude, latitude),
                    radius = radio
                )
            )
            val response = repository.filter(filterAlert)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
