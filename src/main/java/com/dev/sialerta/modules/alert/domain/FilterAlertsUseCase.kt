/*
 * Passes a filter built by the caller to the repository and returns the matching alerts, or the
 * caught exception, as a Result.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.dto.FilterAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class FilterAlertsUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        filter: FilterAlertDto
    ): Result<List<Alert>> =
        try {
            // No checks or defaults are applied here; the filter is sent exactly as given.
            val response = repository.filter(filter)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
}
