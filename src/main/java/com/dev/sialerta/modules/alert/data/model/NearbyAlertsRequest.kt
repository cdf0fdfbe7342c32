/*
 * Request body for a nearby-alerts query, sent through Gson; maxDistance and limit default to 5000
 * and 10.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class NearbyAlertsRequest(
    @SerializedName("coordinates") val coordinates: List<Double>,
    @SerializedName("maxDistance") val maxDistance: Int? = 5000,
    @SerializedName("limit") val limit: Int? = 10,
    @SerializedName("hours") val hours: Double? = null
)
