/*
 * Body of a partial user update; every field defaults to null, so callers can set only what
 * changes.
 */
package com.dev.sialerta.modules.user.data

data class UpdateUserDto(
    val email: String? = null,
    val birthDate: String? = null,
    val address: LocationDto? = null,
    val location: LocationDto? = null // Opcional
)
