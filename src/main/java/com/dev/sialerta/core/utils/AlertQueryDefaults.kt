package com.dev.sialerta.core.utils

/**
 * Valores por defecto globales para consultas relacionadas con alertas.
 */
object AlertQueryDefaults {
    /**
     * The radius is in meters, so 1_000 is 1 km.
     */
    const val DEFAULT_RADIUS_METERS = 1_000
    const val DEFAULT_KPI_DAYS = 5
}
