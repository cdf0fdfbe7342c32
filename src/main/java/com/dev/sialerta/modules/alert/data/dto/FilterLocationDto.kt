/*
 * Location filter made of a coordinate list and an optional search radius.
 */
package com.dev.sialerta.modules.alert.data.dto

data class FilterLocationDto(
    val coordinates: List<Double>,
    val radius: Double?
)
