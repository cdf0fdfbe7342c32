/*
 * Creates an alert through the repository and turns the outcome into a Result, so callers handle
 * failure without their own try/catch.
 */
package com.dev.sialerta.modules.alert.domain

import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.dto.CreateAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import javax.inject.Inject

class CreateAlertUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(createAlertDto: CreateAlertDto): Result<Alert> =
        try {
            val response = repository.create(createAlertDto)
            Result.success(response)
        } catch (e: Exception) {
            // Exceptions from create are not rethrown; they are wrapped and returned.
            Result.failure(e)
        }
}
