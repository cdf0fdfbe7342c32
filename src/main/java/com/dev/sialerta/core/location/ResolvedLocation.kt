package com.dev.sialerta.core.location

/**
 * Resultado de UserLocationResolver: la posición actual, la dirección de casa guardada o nada.
 */
sealed class ResolvedLocation {
    data class Current(val lat: Double, val lng: Double) : ResolvedLocation()
    data class Address(val lat: Double, val lng: Double) : ResolvedLocation()
    data object Unavailable : ResolvedLocation()
}
