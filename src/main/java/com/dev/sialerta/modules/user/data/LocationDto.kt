/*
 * Carries a location to send; only coordinates must be given, and type defaults to Point.
 */
package com.dev.sialerta.modules.user.data

data class LocationDto(
    val type: String = "Point", // Por defecto 'Point'
    val coordinates: List<Double>,
    val address: String? = null,
    val reference: String? = null
)
