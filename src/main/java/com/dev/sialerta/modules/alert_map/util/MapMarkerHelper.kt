package com.dev.sialerta.modules.alert_map.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MapMarkerHelper {

    /**
     * Obtiene el ícono del marcador basado en el tipo de alerta
     */
    fun getMarkerIcon(context: Context, alertType: String?, severity: String?): BitmapDescriptor {
        val color = getColorForSeverity(severity)

        // Matching ignores case through uppercase(). Null and unknown types fall to the else
        // branch, which uses the same glyph as HARASSMENT. These types should stay in step with
        // getAlertEmoji and getAlertTypeDescription.
        return when (alertType?.uppercase()) {
            "ACCIDENT" -> createCustomMarker("\ud83d\ude97", color)
            "FIRE" -> createCustomMarker("\ud83d\udd25", color)
            "THEFT" -> createCustomMarker("\ud83d\udcb0", color)
            "HARASSMENT" -> createCustomMarker("\u26a0\ufe0f", color)
            "SUSPICIOUS_ACTIVITY" -> createCustomMarker("\ud83d\udc41\ufe0f", color)
            "MEDICAL_EMERGENCY" -> createCustomMarker("\ud83c\udfe5", color)
            "VANDALISM" -> createCustomMarker("\ud83d\udd28", color)
            "DISTURBANCE" -> createCustomMarker("\ud83d\udce2", color)
            else -> createCustomMarker("\u26a0\ufe0f", color)
        }
    }

    /**
     * Obtiene el color del marcador según la severidad
     */
    private fun getColorForSeverity(severity: String?): Int {
        // CRITICAL, HIGH, null and any unknown value all get the same red, so an unrecognised
        // severity looks like the highest one.
        return when (severity?.uppercase()) {
            "CRITICAL" -> 0xFFD32F2F.toInt() // Rojo
            "HIGH" -> 0xFFD32F2F.toInt() // Rojo
            "MEDIUM" -> 0xFFF57C00.toInt() // Naranja
            "LOW" -> 0xFFFBC02D.toInt() // Amarillo
            else -> 0xFFD32F2F.toInt() // Rojo por defecto
        }
    }

    /**
     * Crea un marcador personalizado con forma de gota y ícono
     */
    private fun createCustomMarker(emoji: String, bgColor: Int): BitmapDescriptor {
        // Size is in raw pixels with no density scaling.
        val width = 120
        val height = 120

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Paint para el fondo de la gota
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
        }

        // Dibujar la gota (círculo en la parte superior + apuntador en la parte inferior)
        val path = Path().apply {
            // Círculo superior
            addCircle(width / 2f, 40f, 40f, Path.Direction.CW)
            // Punto inferior
            moveTo(width / 2f - 15f, 70f)
            // The circle spans y 0..80, so this triangle starts inside it at y 70 and the two fill
            // as one drop with its tip at y 100. Rows below 100 stay transparent.
            lineTo(width / 2f, 100f)
            lineTo(width / 2f + 15f, 70f)
            close()
        }
        canvas.drawPath(path, bgPaint)

        // Paint para el borde blanco
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        // The border is drawn after the fill so it stays on top. The stroke is centred on the
        // path, so half of the 3px width at the circle's top (y 0) falls outside the bitmap.
        canvas.drawPath(path, borderPaint)

        // Paint para el emoji/texto
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 50f
            textAlign = Paint.Align.CENTER
        }

        // Dibujar el emoji en el centro del círculo
        val x = width / 2f
        // Baseline 58 is the circle centre 40 plus 18, a fixed offset for text size 50. If
        // textSize or the circle changes, this must change too.
        val y = 40f + 18f // Centrado verticalmente en el círculo superior
        canvas.drawText(emoji, x, y, textPaint)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Obtiene la descripción del tipo de alerta para mostrar al usuario
     */
    fun getAlertTypeDescription(alertType: String?): String {
        return when (alertType?.uppercase()) {
            "ACCIDENT" -> "Accidente"
            "FIRE" -> "Incendio"
            "THEFT" -> "Robo"
            "HARASSMENT" -> "Acoso"
            "SUSPICIOUS_ACTIVITY" -> "Actividad Sospechosa"
            "MEDICAL_EMERGENCY" -> "Emergencia Médica"
            "VANDALISM" -> "Vandalismo"
            "DISTURBANCE" -> "Disturbio"
            else -> "Alerta"
        }
    }

    /**
     * Obtiene un emoji representativo para el tipo de alerta
     */
    fun getAlertEmoji(alertType: String?): String {
        return when (alertType?.uppercase()) {
            "ACCIDENT" -> "\ud83d\ude97"
            "FIRE" -> "\ud83d\udd25"
            "THEFT" -> "\ud83d\udcb0"
            "HARASSMENT" -> "\u26a0\ufe0f"
            "SUSPICIOUS_ACTIVITY" -> "\ud83d\udc41\ufe0f"
            "MEDICAL_EMERGENCY" -> "\ud83c\udfe5"
            "VANDALISM" -> "\ud83d\udd28"
            "DISTURBANCE" -> "\ud83d\udce2"
            else -> "\u26a0\ufe0f"
        }
    }
}
