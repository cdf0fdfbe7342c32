/*
 * Holds one comment on an alert as Gson deserializes it, with the author embedded and image
 * references that may be null.
 */
package com.dev.sialerta.modules.alert_comment.data.model

import com.dev.sialerta.modules.alert.data.model.AlertUser
import com.google.gson.annotations.SerializedName

data class AlertComment(
    @SerializedName("_id")
    val id: String,
    val alertId: String,
    val user: AlertUser,
    val text: String,
    val images: List<String>?,
    val createdAt: String,
    val updatedAt: String
)
