package com.dev.sialerta.modules.alert.ui.alert_list

/**
 * Filtros para la lista de alertas cercanas.
 */
enum class AlertFilter {
    /** Filtra por la ubicación actual del dispositivo. */
    NEAR_ME,

    /** Filtra por la ubicación guardada como "casa" del usuario. */
    NEAR_HOME
}
