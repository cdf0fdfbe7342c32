/*
 * Gson maps the area security reply: numeric score, its SecurityLevel grade, alert summary, total
 * alert count, radius and days analyzed.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class SecurityScoreResponse(
    @SerializedName("score") val score: Double,
    @SerializedName("level") val level: SecurityLevel,
    @SerializedName("summary") val summary: AlertSummary,
    @SerializedName("totalAlerts") val totalAlerts: Int,
    @SerializedName("radius") val radius: Int,
    @SerializedName("daysAnalyzed") val daysAnalyzed: Int
)
