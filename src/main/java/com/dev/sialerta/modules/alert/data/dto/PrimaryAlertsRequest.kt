/*
 * Request body with a required user id and an optional coordinate list for Gson serialization.
 */
package com.dev.sialerta.modules.alert.data.dto

import com.google.gson.annotations.SerializedName

data class PrimaryAlertsRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("coordinates")
    val coordinates: List<Double>? = null
)
