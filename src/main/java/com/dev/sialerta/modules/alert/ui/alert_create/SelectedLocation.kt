/*
 * Holds a chosen point's coordinates; address and reference may each be null.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

data class SelectedLocation(
    val latitude: Double,
    val longitude: Double,
    val address: String?,
    val reference: String?
)
