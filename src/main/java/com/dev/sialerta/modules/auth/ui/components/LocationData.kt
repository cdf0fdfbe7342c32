package com.dev.sialerta.modules.auth.ui.components

/**
 * Clase para manejar datos geográficos
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val address: String
)
