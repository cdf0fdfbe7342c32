package com.dev.sialerta.core.ui.theme

import androidx.compose.ui.graphics.Color

// Azul de fondo
val BlueBackground = Color(0xFF5C98C4)

// Azul primario corporativo (botones, nav)
val BluePrimary = Color(0xFF1A659E)

// Azul contenedor para campos/outlines
val BlueContainer = Color(0xFFD4E8F6)

// Azul oscuro (acentos, %/claves)
val BlueDark = Color(0xFF0C3654)

// Superficie blanca
val SurfaceWhite = Color(0xFFFFFFFF)

// Texto principal
val TextDark = Color(0xFF1E293B)

// Texto secundario
val TextVariant = Color(0xFF475569)

// Texto claro
val TextLight = Color(0xFFFFFFFF)

// Error / rojo
val AlertRed = Color(0xFFE5534B)

// Success / verde
val SuccessGreen = Color(0xFF2E7D32)

// Superficie variante clara (chips, barras)
val SurfaceVariant = Color(0xFFF1F5F9)

// Colores de severidad
val SeverityLow = Color(0xFF4CAF50)
/**
 * Ordered from lowest to highest severity, and the palette preview shows them in this same order.
 */
val SeverityMedium = Color(0xFFFFA726)
val SeverityHigh = Color(0xFFEF5350)
val SeverityCritical = Color(0xFFD32F2F)

/**
 * End color of the shared background gradient, which starts at BlueBackground.
 */
val BlueLight = Color(0xFFA1D6F6)
val GrayBackground = Color(0xFFF5F5F5)
