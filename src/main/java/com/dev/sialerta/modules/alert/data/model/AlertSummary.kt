/*
 * Alert counts per severity level, read from a JSON object keyed by the uppercase level names LOW
 * through CRITICAL.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class AlertSummary(
    @SerializedName("LOW")
    val low: Int,
    @SerializedName("MEDIUM")
    val medium: Int,
    @SerializedName("HIGH")
    val high: Int,
    @SerializedName("CRITICAL")
    val critical: Int
)
