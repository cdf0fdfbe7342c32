/*
 * Request body for a new alert: only title and images may be null, and images defaults to null
 * when omitted.
 */
package com.dev.sialerta.modules.alert.data.dto

import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import java.time.LocalDateTime

data class CreateAlertDto(
    val userId: String,
    val location: AlertLocationDto,
    val date: LocalDateTime,
    val title: String?,
    val description: String,
    val severity: AlertSeverity,
    val type: AlertType,
    val images: List<String>? = null
)
