/*
 * Metadata for primary alerts; Gson matches these fields by their property names.
 */
package com.dev.sialerta.modules.alert.data.model

data class PrimaryAlertsMeta(
    val count: Int?,
    val radius: Int?,
    val windowHours: Double?
)
