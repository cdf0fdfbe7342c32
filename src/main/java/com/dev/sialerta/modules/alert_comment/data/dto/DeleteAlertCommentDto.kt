package com.dev.sialerta.modules.alert_comment.data.dto

/**
 * Sent as the DELETE body, so the backend can check that the comment is the user's own.
 */
data class DeleteAlertCommentDto(
    val userId: String
)
