/*
 * Posts a comment on an alert for the stored user. Attached images are uploaded first, so the
 * comment carries the ids they return. The saved comment, or any exception, comes back wrapped in
 * a Result.
 */
package com.dev.sialerta.modules.alert_comment.domain

import android.net.Uri
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.data.remote.file.ApiFileRepository
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository
import com.dev.sialerta.modules.alert_comment.data.dto.CreateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class CreateAlertCommentUseCase @Inject constructor(
    private val repository: AlertCommentRepository,
    private val userPreferences: UserPreferences,
    private val apiFileRepository: ApiFileRepository
) {
    suspend operator fun invoke(
        alertId: String,
        text: String,
        imageUris: List<Uri>
    ): Result<AlertComment> {
        return try {
            // first() reads only the current stored value and then stops collecting.
            val userId = userPreferences.userId.first()

            // With no attachments the upload call is skipped and an empty list is sent.
            val uploadedImageIds = if (imageUris.isNotEmpty()) {
                apiFileRepository.uploadImages(imageUris)
            } else {
                emptyList()
            }

            // If no user id is stored, !! throws here and the catch below reports it as a failure.
            val dto = CreateAlertCommentDto(
                userId = userId!!,
                text = text,
                images = uploadedImageIds
            )

            val response = repository.create(alertId, dto)
            Result.success(response)
        } catch (e: Exception) {
            // Upload and network errors also end here rather than reaching the caller.
            Result.failure(e)
        }
    }
}
