/*
 * Splits the optional coordinate list into longitude and latitude, requests the security score
 * from the repository, and returns it in a Result that also holds any thrown exception.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.SecurityScoreResponse
import javax.inject.Inject

class GetSecurityScoreUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        userId: String?,
        coordinates: List<Double>? = null,
        radius: Int? = null,
        days: Int? = null
    ): Result<SecurityScoreResponse> {
        return try {
            // Coordinates are ordered [lng, lat]
            val lng = coordinates?.getOrNull(0)
            // getOrNull lets a short or null list pass safely: a one-element list yields a
            // longitude and a null latitude.
            val lat = coordinates?.getOrNull(1)
            val result = repository.getSecurityScore(lng, lat, radius, days)
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
