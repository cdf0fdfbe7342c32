/*
 * Handles creating, editing and deleting a comment on an alert by passing each call straight to
 * the injected Retrofit service and returning the comment it answers with; any exception from the
 * request reaches the caller unchanged.
 */
package com.dev.sialerta.modules.alert_comment

import com.dev.sialerta.modules.alert_comment.data.dto.CreateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.dto.DeleteAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.dto.UpdateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import javax.inject.Inject

class AlertCommentRepository @Inject constructor(
    private val apiService: AlertCommentApiService
) {
    suspend fun create(alertId: String, createAlertCommentDto: CreateAlertCommentDto): AlertComment =
        apiService.create(alertId, createAlertCommentDto)

    suspend fun update(alertId: String, commentId: String, updateAlertCommentDto: UpdateAlertCommentDto): AlertComment =
        apiService.update(alertId, commentId, updateAlertCommentDto)

    /**
     * Deletion also sends a body, which the service sends as a DELETE request declared with
     * hasBody.
     */
    suspend fun delete(alertId: String, commentId: String, deleteAlertCommentDto: DeleteAlertCommentDto): AlertComment =
        apiService.delete(alertId, commentId, deleteAlertCommentDto)
}
