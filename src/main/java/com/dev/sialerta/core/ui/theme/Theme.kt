/*
 * Supplies the app's Material 3 theme from two fixed color schemes, one dark and one light, and a
 * composable that picks one and passes it with the shared Typography to MaterialTheme. The pick
 * follows the system dark setting unless the caller overrides it. Wallpaper-based dynamic colors
 * are used only when requested and the device runs Android 12 or newer.
 */
package com.dev.sialerta.core.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Dark palette that mixes named theme colors with literal values for surfaces, error containers
 * and outlines.
 */
private val DarkColorScheme = darkColorScheme(
    primary = BluePrimary,
    onPrimary = TextLight,
    primaryContainer = BlueDark,
    onPrimaryContainer = BlueContainer,
    
    secondary = BlueBackground,
    onSecondary = TextLight,
    secondaryContainer = BlueDark,
    onSecondaryContainer = BlueContainer,
    
    tertiary = SuccessGreen,
    onTertiary = TextLight,
    
    background = BlueDark,
    onBackground = TextLight,
    
    surface = Color(0xFF1E293B),
    onSurface = TextLight,
    surfaceVariant = Color(0xFF334155),
    onSurfaceVariant = Color(0xFFCBD5E1),
    
    error = AlertRed,
    onError = TextLight,
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
    
    outline = Color(0xFF64748B),
    outlineVariant = Color(0xFF475569)
)

/**
 * Light palette that, unlike the dark one, also sets tertiary containers, scrim, surface tint and
 * the inverse colors.
 */
private val LightColorScheme = lightColorScheme(
    primary = BluePrimary,
    onPrimary = TextLight,
    primaryContainer = BlueContainer,
    onPrimaryContainer = BlueDark,
    
    secondary = BlueBackground,
    onSecondary = TextLight,
    secondaryContainer = BlueLight,
    onSecondaryContainer = BlueDark,
    
    tertiary = SuccessGreen,
    onTertiary = TextLight,
    tertiaryContainer = Color(0xFFC8E6C9),
    onTertiaryContainer = Color(0xFF1B5E20),
    
    background = BlueBackground,
    onBackground = TextLight,
    
    surface = SurfaceWhite,
    onSurface = TextDark,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = TextVariant,
    
    error = AlertRed,
    onError = TextLight,
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    
    outline = Color(0xFFCBD5E1),
    outlineVariant = Color(0xFFE2E8F0),
    
    scrim = Color(0xFF000000),
    
    surfaceTint = BluePrimary,
    inverseSurface = TextDark,
    inverseOnSurface = TextLight,
    inversePrimary = BlueLight
)

@Composable
fun SiAlertaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color: en Android 12+ usa colores del sistema
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Branch order matters because dynamic colors are checked first, so darkTheme then only picks
    // between the two dynamic schemes. For example, dynamicColor true on API 30 fails the SDK
    // check and falls through to the fixed schemes.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The Context is read only in this branch, since only the dynamic schemes need it to
            // load system colors.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // Children read these colors and text styles through MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
