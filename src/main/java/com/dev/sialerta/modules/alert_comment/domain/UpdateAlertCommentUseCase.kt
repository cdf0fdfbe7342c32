/*
 * Updates an alert comment by reading the current user id, uploading any newly picked images, and
 * sending the text with the merged image ids to the repository. A failed step, including a null
 * user id, comes back as a failed Result rather than being thrown.
 */
package com.dev.sialerta.modules.alert_comment.domain

import android.net.Uri
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.data.remote.file.ApiFileRepository
import com.dev.sialerta.modules.alert_comment.AlertCommentRepository
import com.dev.sialerta.modules.alert_comment.data.dto.UpdateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateAlertCommentUseCase @Inject constructor(
    private val repository: AlertCommentRepository,
    private val userPreferences: UserPreferences,
    private val apiFileRepository: ApiFileRepository
) {
    suspend operator fun invoke(
        alertId: String,
        commentId: String,
        text: String,
        existingImageIds: List<String>,
        newImageUris: List<Uri>
    ): Result<AlertComment> {
        return try {
            // first() reads the stored value once instead of observing later changes.
            val userId = userPreferences.userId.first()
            // An empty list skips the upload call entirely.
            val uploadedImageIds = if (newImageUris.isNotEmpty()) {
                apiFileRepository.uploadImages(newImageUris)
            } else {
                emptyList()
            }
            // Kept ids come first, e.g. ["a"] + ["b","c"] gives ["a","b","c"].
            val allImageIds = existingImageIds + uploadedImageIds

            val dto = UpdateAlertCommentDto(
                userId = userId!!,
                text = text,
                images = allImageIds
            )

            val comment = repository.update(alertId, commentId, dto)
            Result.success(comment)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
