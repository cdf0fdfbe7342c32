/*
 * Location as returned by the server. Address and reference default to null when the object is
 * built in code without them.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class AlertLocationResponse(
    @SerializedName("type")
    val type: String,
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("reference")
    val reference: String? = null
)
