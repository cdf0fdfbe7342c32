/*
 * Renders a scrollable preview sheet of the theme's colour constants, grouped under section titles
 * into primaries, auxiliaries, severities and neutrals. ColorPaletteExampleScreen lays out the
 * groups, SectionTitle labels each one, ColorSwatch draws an equal-width block with its name
 * underneath, and SeverityChip draws a rounded label filled with a severity colour. The helpers
 * read typography and colours from MaterialTheme, so their look comes from whatever theme encloses
 * them.
 */
package com.dev.sialerta.core.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(showBackground = true, backgroundColor = 0xFFFAFAFA)
@Composable
fun ColorPaletteExampleScreen() {
    SiAlertaTheme {
        // Scroll is applied before padding, so the 16dp side and 8dp vertical insets belong to the
        // scrolled content and move with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp), // Padding equilibrado
            verticalArrangement = Arrangement.spacedBy(12.dp) // Spacing uniforme
        ) {

            // ===============================
            // 🔵 Primarios
            // ===============================
            SectionTitle("Primarios")
            // Two swatches share the full row width. On a 360dp screen, the 32dp of side padding
            // leaves 328dp, and the 12dp gap leaves 316dp, so each swatch is 158dp wide.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ColorSwatch(BluePrimary, "BluePrimary")
                ColorSwatch(BlueDark, "BlueDark")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ColorSwatch(BlueContainer, "BlueContainer")
                ColorSwatch(BlueBackground, "BlueBackground")
            }

            // ===============================
            // 🔵 Auxiliares
            // ===============================
            SectionTitle("Auxiliares")
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ColorSwatch(SuccessGreen, "SuccessGreen")
                ColorSwatch(AlertRed, "AlertRed")
            }

            // ===============================
            // 🔵 Severidades
            // ===============================
            SectionTitle("Severidades")
            // This row has no fillMaxWidth and the chips have no weight, so each chip is only as
            // wide as its label. With each chip's own 4dp padding, neighbouring chip shapes end up
            // 16dp apart (4 + 8 + 4). If the labels are wider than the screen, the row does not
            // wrap.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SeverityChip("BAJA", SeverityLow)
                SeverityChip("MEDIA", SeverityMedium)
                SeverityChip("ALTA", SeverityHigh)
                SeverityChip("CRÍTICA", SeverityCritical)
            }

            // ===============================
            // 🔵 Neutros
            // ===============================
            SectionTitle("Neutros")
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ColorSwatch(SurfaceWhite, "SurfaceWhite")
                ColorSwatch(SurfaceVariant, "TextPrimary")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ColorSwatch(TextVariant, "TextVariant")
                ColorSwatch(TextLight, "TextLight")
            }
        }
    }
}

@Composable
internal fun SectionTitle(text: String) {
    // The 8dp top padding adds to the column's 12dp spacing, leaving 20dp above every title except
    // the first.
    Text(
        text = text,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground,
        modifier = Modifier.padding(top = 8.dp)
    )
}

@Composable
internal fun SeverityChip(label: String, color: Color) {
    // The padding sits outside the Surface, so the 4dp margin stays transparent and is not filled
    // with the chip colour.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = color,
        modifier = Modifier.padding(4.dp)
    ) {
        // The label text is always white, whatever the chip colour or theme.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Shows the same screen a second time; this function adds nothing beyond the call.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFAFAFA)
@Composable
fun ColorPaletteExampleScreenPreview() {
    ColorPaletteExampleScreen()
}

/**
 * One named colour sample; weight(1f) gives every swatch in a row the same width.
 */
@Composable
private fun RowScope.ColorSwatch(color: Color, name: String) {
    Column(modifier = Modifier.weight(1f)) {
        // The Surface has no content, so its 48dp height and full column width alone set the
        // block's size.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = color,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {}
        // The name sits under the block in the theme's bodySmall style, with no colour of its own
        // set.
        Text(text = name, style = MaterialTheme.typography.bodySmall)
    }
}
