/*
 * Request body for editing a comment, with the same fields as creation.
 */
package com.dev.sialerta.modules.alert_comment.data.dto

data class UpdateAlertCommentDto(
    val userId: String,
    val text: String,
    val images: List<String>
)
