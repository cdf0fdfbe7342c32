/*
 * Gson maps one alert from a nearby-alerts reply; the server key _id fills id, and severity, type
 * and description are nullable because they may be absent.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class NearbyAlertResponse(
    @SerializedName("_id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("date") val date: String,
    @SerializedName("location") val location: AlertLocationResponse,
    @SerializedName("severity") val severity: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("description") val description: String? = null
)
