package com.dev.sialerta.modules.alert_map

/**
 * Opciones de filtro de tiempo para el mapa
 * @property hours número de horas hacia atrás desde ahora
 * @property label texto legible para la UI
 */
enum class TimeFilter(val label: String, val hours: Double) {
    /**
     * NearbyAlertsViewModel ignores TODAY's 24.0 and counts hours since midnight instead.
     */
    TODAY("Hoy", 24.0),
    THREE_DAYS("3 días", 72.0),
    ONE_WEEK("1 semana", 168.0)
}
