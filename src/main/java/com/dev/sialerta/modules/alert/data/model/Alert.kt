/*
 * Holds one alert read from JSON, where Gson accepts either English or Spanish keys for most
 * fields, so payloads in both naming styles map onto the same object.
 */
package com.dev.sialerta.modules.alert.data.model

import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * If a payload carries both a primary and an alternate key, Gson keeps the value it reads last.
 * User, title, severity, type, images and comments are nullable, so they may be absent.
 */
data class Alert(
    @SerializedName(value = "_id", alternate = ["id"])
    val id: String,
    @SerializedName(value = "user", alternate = ["usuario"])
    val user: AlertUser?,
    @SerializedName(value = "location", alternate = ["ubicacion", "localizacion"])
    val location: AlertLocation,
    @SerializedName(value = "date", alternate = ["fecha"])
    val date: LocalDateTime,
    @SerializedName(value = "title", alternate = ["titulo"])
    val title: String?,
    @SerializedName(value = "description", alternate = ["descripcion"])
    val description: String,
    @SerializedName(value = "severity", alternate = ["severidad", "gravedad"])
    val severity: AlertSeverity?,
    @SerializedName(value = "type", alternate = ["tipo"])
    val type: AlertType?,
    @SerializedName("images")
    val images: List<String>?,
    @SerializedName(value = "comments", alternate = ["comentarios"])
    val comments: List<AlertComment>?
)
