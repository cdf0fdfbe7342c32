/*
 * Checks that the application's Gson reads both zone-less and zone-qualified ISO timestamps into
 * LocalDateTime. It also checks that the same Gson writes a LocalDateTime back without any zone.
 */
package com.dev.sialerta.core

import com.dev.sialerta.core.di.NetworkModule
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test

/** Alert.date and CreateAlertDto.date cross the wire through NetworkModule's Gson. */
class DateJsonTest {
    private val gson = NetworkModule.provideGson()

    private fun read(text: String): LocalDateTime = gson.fromJson("\"$text\"", LocalDateTime::class.java)

    @Test
    fun readsLocalAndZonedFormsAndWritesLocalIso() {
        assertEquals(LocalDateTime.of(2026, 12, 16, 10, 0), read("2026-12-16T10:00:00"))
        // Fractional seconds survive as nanoseconds: .123 becomes 123_000_000.
        assertEquals(LocalDateTime.of(2026, 12, 16, 10, 0, 0, 123_000_000), read("2026-12-16T10:00:00.123"))
        // Instants with a zone or offset become the device's local time.
        val local = OffsetDateTime.parse("2026-12-16T10:00:00Z").atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        assertEquals(local, read("2026-12-16T10:00:00.000Z"))
        // 12:00 at +02:00 is the same instant as 10:00Z, so both inputs resolve to the same local
        // value.
        assertEquals(local, read("2026-12-16T12:00:00+02:00"))
        // The written form keeps the seconds field even when it is zero, whereas
        // LocalDateTime.toString would give 10:00.
        assertEquals("\"2026-12-16T10:00:00\"", gson.toJson(LocalDateTime.of(2026, 12, 16, 10, 0)))
    }
}
