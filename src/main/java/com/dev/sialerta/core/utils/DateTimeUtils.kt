package com.dev.sialerta.core.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

object DateTimeUtils {

    /**
     * Obtiene el TimeZone ID (zona horaria) del usuario actual.
     * Si falla, retorna "UTC" como fallback.
     */
    fun userTimeZoneId(): String {
        // Callers always get a zone ID string instead of an exception.
        return try {
            ZoneId.systemDefault().id
        } catch (e: Exception) {
            "UTC"
        }
    }

    /**
     * Recibe un String en formato UTC ISO-8601 (ej: "2026-01-25T10:00:00Z"),
     * y lo transforma a un LocalDateTime en la zona indicada (por defecto, la del dispositivo).
     */
    fun parseUtcIsoToLocalDateTime(utcIso: String, zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
        // Malformed input throws DateTimeParseException, which is not caught here.
        val instant = Instant.parse(utcIso)
        // For example, 10:00Z becomes 05:00 local in a UTC-5 zone.
        return LocalDateTime.ofInstant(instant, zoneId)
    }
}
