/*
 * Holds a location as it is received, with every field nullable, even the coordinates.
 */
package com.dev.sialerta.modules.user.data

data class AddressResponse(
    val type: String?,
    val coordinates: List<Double>?,
    val address: String?,
    val reference: String?
)
