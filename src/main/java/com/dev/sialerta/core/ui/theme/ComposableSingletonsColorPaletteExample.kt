/*
 * Builds a demo screen that shows the Material 3 color scheme and a few named colors on buttons,
 * cards, chips, tinted surfaces and floating action buttons. Each top-level value is a composable
 * lambda whose receiver matches the slot it fits: LazyItemScope for a LazyColumn item, RowScope
 * for Button and FAB content, ColumnScope for Card content, and no receiver for Surface content.
 * screenContent builds the whole screen as one LazyColumn of 15 items, with the same layouts
 * written inline in the same top-to-bottom order as the values above it. Every click handler is
 * empty, so nothing here holds or changes state. All colors come from whichever MaterialTheme
 * encloses the call.
 */
package com.dev.sialerta.core.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The fontWeight argument overrides the weight in headlineMedium, so the title is bold whatever
 * the theme's typography sets. onBackground is used because this text sits at the top of a
 * gradient that starts at colorScheme.background.
 */
val headerTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Paleta de Colores SiAlerta",
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground
    )
}

/**
 * The LazyItemScope receiver gives this the exact type of LazyListScope.item's content parameter,
 * so it can be passed as item(content = buttonsSectionTitle). The same holds for every other
 * LazyItemScope value here.
 */
val buttonsSectionTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Botones Principales")
}

/**
 * The icon's contentDescription is null because the Text beside it already labels the button for
 * accessibility. The 4dp spacer keeps the icon from touching the label.
 */
val primaryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Add, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Primary")
}

val successButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Success")
}

/**
 * Both buttons use weight(1f), so they split the width that is left after the 8dp gap. For
 * example, a 360dp row gives (360 − 8) / 2 = 176dp to each button.
 */
val buttonRow: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // weight is only reachable here because the Row content lambda has a RowScope receiver.
        // Moving this Button outside a Row would not compile.
        Button(
            onClick = { /* No-op - solo demo */ },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            content = primaryButtonContent
        )

        // Only containerColor is overridden, so the label and icon keep whatever default content
        // color ButtonDefaults.buttonColors supplies.
        Button(
            onClick = { /* No-op - solo demo */ },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.tertiary
            ),
            content = successButtonContent
        )
    }
}

val errorButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Warning, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Error / Alerta")
}

/**
 * fillMaxWidth lets this single button span the same width as the two weighted buttons above it
 * together.
 */
val errorButtonItem: @Composable LazyItemScope.() -> Unit = {
    Button(
        onClick = { /* No-op - solo demo */ },
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.error
        ),
        content = errorButtonContent
    )
}

val cardsSectionTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Tarjetas (Surface)")
}

/**
 * Card passes a ColumnScope to its content, which fixes this type. The inner Column is still
 * needed so that padding(16.dp) wraps both texts and the spacer together.
 */
val cardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        Text(
            text = "Tarjeta con MaterialTheme",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface
        )
        // This 8dp gap appears only in the card. The container items below place their title
        // directly on top of the body text.
        Spacer(Modifier.height(8.dp))
        // The two string pieces are joined with + into a single paragraph, and Text wraps it to
        // the card's width.
        Text(
            text = "Este es el contenido de una tarjeta usando los colores del tema. " +
                  "El texto se ajusta automáticamente para tener buen contraste.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * The container is set to surface and both texts use onSurface, so the text color matches its
 * background within one scheme role.
 */
val cardItem: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        content = cardContent
    )
}

val severitySectionTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Chips de Severidad")
}

/**
 * The severity values are passed as the second argument of SeverityChip, next to their label. Low
 * and medium share one row, and high and critical share the next.
 */
val severityLowRow: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SeverityChip("Baja", SeverityLow)
        SeverityChip("Media", SeverityMedium)
    }
}

val severityHighRow: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SeverityChip("Alta", SeverityHigh)
        SeverityChip("Crítica", SeverityCritical)
    }
}

val containersSectionTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Contenedores")
}

/**
 * Surface content has no receiver and stacks its children in a Box. The Column is what places the
 * title above the description instead of drawing both at the same spot.
 */
val primaryContainerContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        Text(
            text = "Primary Container",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
        Text(
            text = "Útil para destacar información importante",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}

/**
 * RoundedCornerShape(12.dp) clips the primaryContainer fill to rounded corners. The texts inside
 * use onPrimaryContainer to match.
 */
val primaryContainerItem: @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
        content = primaryContainerContent
    )
}

/**
 * This follows the same layout as primaryContainerContent, but pairs the surfaceVariant role with
 * onSurfaceVariant.
 */
val surfaceVariantContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        Text(
            text = "Surface Variant",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = "Para contenido secundario o menos importante",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

val surfaceVariantItem: @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = surfaceVariantContent
    )
}

val fabSectionTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Floating Action Button")
}

/**
 * This icon has a contentDescription because the standard FAB shows no text. It is the only label
 * screen readers get for the button.
 */
val fabAddIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, contentDescription = "Add")
}

/**
 * The spacer here is 8dp instead of the 4dp used in the buttons, which gives the extended FAB a
 * wider gap between icon and text.
 */
val extendedFabContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Add, contentDescription = null)
    Spacer(Modifier.width(8.dp))
    Text("Alertar")
}

/**
 * CenterVertically lines up the round FAB with the extended FAB, whose height can differ. The 16dp
 * spacing separates the two buttons horizontally.
 */
val fabRow: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // FAB estándar
        FloatingActionButton(
            onClick = { /* Demo */ },
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            content = fabAddIcon
        )

        // FAB extendido
        ExtendedFloatingActionButton(
            onClick = { /* Demo */ },
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            content = extendedFabContent
        )
    }
}

/**
 * This bottom spacer is in addition to the LazyColumn's 16dp item spacing. That leaves 16 + 32 =
 * 48dp between the FAB row and the end of the scrolled content.
 */
val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(32.dp))
}

/**
 * background comes before padding in the modifier chain, so the gradient fills the whole viewport,
 * edges included. Only the list content is inset by 16dp. Swapping the order would leave an
 * unpainted 16dp border. The gradient spans the LazyColumn's own bounds, so it stays fixed while
 * the items scroll over it.
 */
val screenContent: @Composable () -> Unit = {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.background,
                        BlueLight
                    )
                )
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Encabezado
        item {
            // This item repeats the layout of headerTitle inline.
            Text(
                text = "Paleta de Colores SiAlerta",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }

        // Botones principales
        item {
            SectionTitle("Botones Principales")
        }

        // This is the inline form of buttonRow. It gives the same 176dp per button when the row is
        // 360dp wide.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each Button content lambda is written inline here, with the same icon, spacer
                // and text as primaryButtonContent.
                Button(
                    onClick = { /* No-op - solo demo */ },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    ),
                    content = {
                        Icon(Icons.Default.Add, contentDescription = null)
                        Spacer(Modifier.width(4.dp))
                        Text("Primary")
                    }
                )

                // The tertiary color is used for the "Success" button. Only the container color
                // changes from the first button.
                Button(
                    onClick = { /* No-op - solo demo */ },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary
                    ),
                    content = {
                        Icon(Icons.Default.Check, contentDescription = null)
                        Spacer(Modifier.width(4.dp))
                        Text("Success")
                    }
                )
            }
        }

        // This single full-width error button matches errorButtonItem.
        item {
            Button(
                onClick = { /* No-op - solo demo */ },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error
                ),
                content = {
                    Icon(Icons.Default.Warning, contentDescription = null)
                    Spacer(Modifier.width(4.dp))
                    Text("Error / Alerta")
                }
            )
        }

        // Cards
        item {
            SectionTitle("Tarjetas (Surface)")
        }

        item {
            // The Card content lambda gets a ColumnScope, and the Column inside it exists only to
            // apply the 16dp padding around all three children.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                content = {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Text(
                            text = "Tarjeta con MaterialTheme",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // This is the same 8dp separation between the card title and body as in
                        // cardContent.
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Este es el contenido de una tarjeta usando los colores del tema. " +
                                  "El texto se ajusta automáticamente para tener buen contraste.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            )
        }

        // Chips de severidad (demo de colores personalizados)
        item {
            SectionTitle("Chips de Severidad")
        }

        // Each severity row is a separate LazyColumn item, so the 16dp item spacing also applies
        // between the two rows.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The chips in this row have no weight, so they take their own widths and sit at
                // the start of the row, 8dp apart.
                SeverityChip("Baja", SeverityLow)
                SeverityChip("Media", SeverityMedium)
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // High and critical share this second row in the same way that low and medium
                // share the first.
                SeverityChip("Alta", SeverityHigh)
                SeverityChip("Crítica", SeverityCritical)
            }
        }

        // Contenedores de colores
        item {
            SectionTitle("Contenedores")
        }

        item {
            // Surface stacks its children in a Box, so this Column is what places the title above
            // the description.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                content = {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Text(
                            text = "Primary Container",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        // No spacer is placed before this body text, so it sits directly under the
                        // titleSmall heading.
                        Text(
                            text = "Útil para destacar información importante",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            )
        }

        item {
            // This is the same layout as the item above, using surfaceVariant with
            // onSurfaceVariant in place of the primary container roles.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                content = {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Text(
                            text = "Surface Variant",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Text(
                            text = "Para contenido secundario o menos importante",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            )
        }

        // FAB
        item {
            SectionTitle("Floating Action Button")
        }

        // This is the inline form of fabRow. Both FABs set containerColor primary with
        // contentColor onPrimary, so their icons and text contrast with the fill.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // FAB estándar
                FloatingActionButton(
                    onClick = { /* Demo */ },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    content = {
                        Icon(Icons.Default.Add, contentDescription = "Add")
                    }
                )

                // FAB extendido
                ExtendedFloatingActionButton(
                    onClick = { /* Demo */ },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    content = {
                        Icon(Icons.Default.Add, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("Alertar")
                    }
                )
            }
        }

        // Espaciador final
        item {
            // This is the last of the 15 items. Its height adds to the preceding 16dp item gap,
            // and the LazyColumn's own 16dp padding lies beyond it.
            Spacer(Modifier.height(32.dp))
        }
    }
}
