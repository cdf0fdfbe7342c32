/*
 * Gson reads the primary alert list and its optional meta from one reply.
 */
package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

data class PrimaryAlertsResponse(
    @SerializedName("alerts") val alerts: List<Alert>,
    @SerializedName("meta") val meta: PrimaryAlertsMeta?
)
