/*
 * Maps each time filter to a display label and a look-back window in hours; only TODAY varies,
 * counting hours since local midnight.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

enum class TimeFilter(val label: String) {
    TODAY("Hoy"),
    THREE_DAYS("Últimos 3 días"),
    WEEK("Última semana"),
    MONTH("Último mes");

    val hoursFromNow: Double
        get() = when (this) {
            TODAY       -> {
                val now      = LocalDateTime.now()
                val midnight = LocalDate.now().atStartOfDay()
                // Dividing by 60.0 keeps the fraction, so at 14:30 the count is 870 minutes, which
                // gives 14.5 hours.
                ChronoUnit.MINUTES.between(midnight, now) / 60.0
            }
            THREE_DAYS  -> 72.0
            WEEK        -> 168.0
            MONTH       -> 720.0
        }
}
