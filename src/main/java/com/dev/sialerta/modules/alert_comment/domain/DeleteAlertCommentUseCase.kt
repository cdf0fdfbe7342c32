/*
 * Deletes a comment from an alert. The stored user id goes in the request body, and the
 * repository's returned comment, or any exception, comes back wrapped in a Result.
 */
package com.dev.sialerta.modules.alert_comment.domain

import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository
import com.dev.sialerta.modules.alert_comment.data.dto.DeleteAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class DeleteAlertCommentUseCase @Inject constructor(
    private val repository: AlertCommentRepository,
    private val userPreferences: UserPreferences,
) {
    suspend operator fun invoke(
        alertId: String,
        commentId: String
    ): Result<AlertComment> {
        return try {
            val userId = userPreferences.userId.first()

            // A missing stored user id makes !! throw, and the catch reports that as a failure.
            val dto = DeleteAlertCommentDto(
                userId = userId!!
            )

            val response = repository.delete(alertId, commentId, dto)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
