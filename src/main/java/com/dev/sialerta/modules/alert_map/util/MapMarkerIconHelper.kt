/*
 * Turns alert type and severity strings into round map marker bitmaps and Spanish labels.
 * getMarkerIcon picks an emoji by type and a fill color by severity, then passes both to
 * createCustomMarker, which paints a filled circle, a white stroke and the centered emoji onto a
 * new bitmap. getSearchLocationMarker takes the same path with a fixed color and the larger search
 * size. Each lookup uppercases its input first, so matching ignores case, and null or unknown
 * values fall to the else branch.
 */
package com.dev.sialerta.modules.alert_map.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MapMarkerIconHelper {

    /**
     * Builds a new bitmap on every call; nothing is cached between calls.
     */
    fun getMarkerIcon(context: Context, alertType: String?, severity: String?): BitmapDescriptor {
        val color = getColorForSeverity(severity)
        val emoji = getEmojiForType(alertType)
        return createCustomMarker(emoji, color)
    }

    fun getSearchLocationMarker(): BitmapDescriptor {
        val color = 0xFF2196F3.toInt()
        val emoji = "\ud83d\udd0d"
        return createCustomMarker(emoji, color, isSearchMarker = true)
    }

    /**
     * Null or unrecognized types get the else emoji, which is the same one HARASSMENT uses.
     */
    private fun getEmojiForType(alertType: String?) = when (alertType?.uppercase()) {
        "ACCIDENT" -> "\ud83d\ude97"
        "FIRE" -> "\ud83d\udd25"
        "THEFT" -> "\ud83d\udcb0"
        "HARASSMENT" -> "\u26a0\ufe0f"
        "SUSPICIOUS_ACTIVITY" -> "\ud83d\udc41\ufe0f"
        "MEDICAL_EMERGENCY" -> "\ud83c\udfe5"
        "VANDALISM" -> "\ud83d\udd28"
        "DISTURBANCE" -> "\ud83d\udce2"
        "OTHER" ->"\ud83d\udccd"
        else -> "\u26a0\ufe0f"
    }

    /**
     * Returns an ARGB Int; CRITICAL, HIGH and any null or unmatched severity all share one value.
     */
    private fun getColorForSeverity(severity: String?) = when (severity?.uppercase()) {
        "CRITICAL" -> 0xFFD32F2F.toInt()
        "HIGH" -> 0xFFD32F2F.toInt()
        "MEDIUM" -> 0xFFF57C00.toInt()
        "LOW" -> 0xFFFBC02D.toInt()
        else -> 0xFFD32F2F.toInt()
    }

    /**
     * With isSearchMarker false this draws a 120 px circle with a 4 px border and 50 px text; with
     * true, 140 px, 6 px and 60 px.
     */
    private fun createCustomMarker(emoji: String, backgroundColor: Int, isSearchMarker: Boolean = false): BitmapDescriptor {
        val size = if (isSearchMarker) 140 else 120 // Más grande para el marcador de búsqueda
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

        // Borde más ancho para el marcador de búsqueda
        val borderWidth = if (isSearchMarker) 6f else 4f
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt() // Borde blanco
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
        }

        val cx = size / 2f
        val cy = size / 2f
        // The radius is inset by the stroke width so the stroke, which is centered on the circle's
        // edge, stays inside the bitmap: 120 / 2 - 4 gives 56, and 140 / 2 - 6 gives 64.
        val radius = (size / 2f) - borderWidth

        // Dibujar como un simple círculo
        canvas.drawCircle(cx, cy, radius, bgPaint)
        canvas.drawCircle(cx, cy, radius, borderPaint)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = if (isSearchMarker) 60f else 50f
            textAlign = Paint.Align.CENTER
        }

        // Centrar el texto verticalmente
        val textY = cy - (textPaint.descent() + textPaint.ascent()) / 2
        // ascent is negative, so textY moves the baseline below cy by half the glyph height, which
        // puts the emoji's vertical middle on the circle's center.
        canvas.drawText(emoji, cx, textY, textPaint)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Unknown or null types read as Alerta, while OTHER has its own label here.
     */
    fun getAlertTypeDescription(alertType: String?) = when (alertType?.uppercase()) {
        "ACCIDENT" -> "Accidente"
        "FIRE" -> "Incendio"
        "THEFT" -> "Robo"
        "HARASSMENT" -> "Acoso"
        "SUSPICIOUS_ACTIVITY" -> "Actividad Sospechosa"
        "MEDICAL_EMERGENCY" -> "Emergencia Médica"
        "VANDALISM" -> "Vandalismo"
        "DISTURBANCE" -> "Disturbio"
        "OTHER" -> "Otro"
        else -> "Alerta"
    }

    /**
     * Obtiene la descripción de la severidad
     */
    fun getSeverityDescription(severity: String?) = when (severity?.uppercase()) {
        "LOW" -> "Bajo"
        "MEDIUM" -> "Medio"
        "HIGH" -> "Alto"
        "CRITICAL" -> "Crítico"
        else -> "Desconocido"
    }
}
