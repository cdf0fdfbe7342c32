/*
 * Request body sent when posting a new comment on an alert.
 */
package com.dev.sialerta.modules.alert_comment.data.dto

data class CreateAlertCommentDto(
    val userId: String,
    val text: String,
    val images: List<String>
)
