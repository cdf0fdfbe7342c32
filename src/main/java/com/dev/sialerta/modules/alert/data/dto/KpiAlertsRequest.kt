/*
 * Request body pairing a required user id with optional location and time filters; Gson writes
 * each field under a JSON key matching its name.
 */
package com.dev.sialerta.modules.alert.data.dto

import com.google.gson.annotations.SerializedName

data class KpiAlertsRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("coordinates")
    val coordinates: List<Double>? = null,
    @SerializedName("maxDistance")
    val maxDistance: Int? = null,
    @SerializedName("days")
    val days: Int? = null,
    @SerializedName("timeZone")
    val timeZone: String? = null
)
