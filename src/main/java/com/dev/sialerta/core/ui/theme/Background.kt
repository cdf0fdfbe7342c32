package com.dev.sialerta.core.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

// Fondo degradado vertical compartido por todas las pantallas
val SiAlertaBackgroundGradient = Brush.linearGradient(
    colors = listOf(
        BlueBackground,
        BlueLight
    ),
    start = Offset(0f, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

// Modifier utilitario por si prefieres aplicarlo sobre un Box
fun Modifier.siAlertaBackground(): Modifier = this.background(SiAlertaBackgroundGradient)

// Composable de fondo (opcional). Usa: SiAlertaBackground { /* contenido */ }
@Composable
fun SiAlertaBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // fillMaxSize follows the caller's modifier, so the box always fills the available space. The
    // gradient's infinite end offset resolves to the box height, so it runs from top to bottom.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SiAlertaBackgroundGradient),
        contentAlignment = Alignment.TopStart
    ) {
        // Content runs in BoxScope, so children can override the TopStart default with align.
        content()
    }
}
