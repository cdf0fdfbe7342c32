/*
 * Request body with a required user id and optional coordinates, radius and days, each left null
 * unless the caller supplies it.
 */
package com.dev.sialerta.modules.alert.data.dto

import com.google.gson.annotations.SerializedName

data class SecurityScoreRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("coordinates")
    val coordinates: List<Double>? = null,
    @SerializedName("radius")
    val radius: Int? = null,
    @SerializedName("days")
    val days: Int? = null
)
