/*
 * Alert location payload: a coordinate list plus an optional address and reference.
 */
package com.dev.sialerta.modules.alert.data.dto

data class AlertLocationDto(
    val coordinates: List<Double>,
    val address: String?,
    val reference: String?
)
