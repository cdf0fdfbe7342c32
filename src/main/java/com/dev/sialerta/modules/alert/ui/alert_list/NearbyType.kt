package com.dev.sialerta.modules.alert.ui.alert_list

/**
 * Where the nearby search is centred. Unlike AlertFilter, it also allows CUSTOM.
 */
enum class NearbyType {
    /** Usa la ubicación actual del dispositivo. */
    CURRENT_LOCATION,

    /** Usa la ubicación guardada como casa del usuario. */
    HOME,

    CUSTOM
}
