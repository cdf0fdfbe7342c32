/*
 * One point of a daily series: a date string and its count.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class AlertKpiDay(
    @SerializedName("date")
    val date: String,
    @SerializedName("count")
    val count: Int
)
