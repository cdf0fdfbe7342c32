/*
 * Holds the fixed, stateless content pieces of the alert list screen as values of one object, so
 * each lambda is built once, when the object is first used, and the same instance is returned on
 * every read. No piece reads or changes state. Each one only draws text and icons, taking its
 * colors and type styles from MaterialTheme, so it follows whatever theme is in effect where the
 * caller invokes it. The receiver type of each value limits where it can be called: plain lambdas
 * fit any slot, ColumnScope ones need a column receiver and RowScope ones a row receiver.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsAlertListScreen {

	//  Lambdas componibles compartidas por la pantalla de alertas.

	internal val titleLambda: @Composable () -> Unit = {
		Column {
			// The title and subtitle are stacked vertically, with the bold titleLarge line on top.
			Text("Alertas",
				fontWeight = FontWeight.Bold,
				style = MaterialTheme.typography.titleLarge)
			// Uses onPrimary at 80% opacity, so the subtitle is dimmer than the title and still
			// follows the theme's onPrimary color instead of a fixed shade.
			Text("Comunidad vigilante",
				color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8f),
				style = MaterialTheme.typography.bodySmall)
		}
	}

	internal val refreshIconLambda: @Composable () -> Unit = {
		Icon(Icons.Default.Refresh, "Actualizar")
	}

	internal val newAlertIconLambda: @Composable () -> Unit = {
		Icon(Icons.Default.Add, "Nueva alerta")
	}

	/**
	 * The 16 dp size overrides Material's default 24 dp icon size, so this icon is drawn smaller
	 * than the other icons in this object.
	 */
	internal val clearFilterIconLambda: @Composable () -> Unit = {
		Icon(
			Icons.Default.Close,
			contentDescription = "Quitar filtro",
			modifier = Modifier.size(16.dp)
		)
	}

	/**
	 * All three option rows share one layout: full width, 16 dp padding on every side, a 16 dp gap
	 * between icon and text, and vertical centering. If one row changes, the other two must change
	 * the same way to stay aligned.
	 */
	internal val currentLocationOptionLambda: @Composable ColumnScope.() -> Unit = {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			horizontalArrangement = Arrangement.spacedBy(16.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			// The null content description marks the icon as decorative, so accessibility services
			// read only the two texts beside it.
			Icon(
				Icons.Default.MyLocation,
				null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.primary
			)
			Column {
				Text("Mi ubicación actual",
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.titleMedium)
				Text("Usar GPS para encontrar alertas cercanas",
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.bodySmall)
			}
		}
	}

	/**
	 * Has the same layout as the current-location row, with only the icon and the two strings
	 * changed.
	 */
	internal val homeOptionLambda: @Composable ColumnScope.() -> Unit = {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			horizontalArrangement = Arrangement.spacedBy(16.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
				Icons.Default.Home,
				null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.primary
			)
			Column {
				Text("Mi hogar",
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.titleMedium)
				Text("Usar tu dirección registrada",
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.bodySmall)
			}
		}
	}

	/**
	 * The third option row. Only its icon and strings differ from the two rows above.
	 */
	internal val pickLocationOptionLambda: @Composable ColumnScope.() -> Unit = {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			horizontalArrangement = Arrangement.spacedBy(16.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
				Icons.Default.LocationOn,
				null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.primary
			)
			Column {
				Text("Ingresar ubicación",
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.titleMedium)
				Text("Seleccionar en el mapa una ubicación",
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.bodySmall)
			}
		}
	}

	/**
	 * The RowScope receiver means this text can only be placed where a row receiver is provided.
	 */
	internal val allowButtonLambda: @Composable RowScope.() -> Unit = {
		Text("Permitir")
	}

	internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
		Text("Cancelar")
	}

	/**
	 * RowScope content has no built-in spacing, so the 8 dp Spacer is what separates the icon from
	 * the label.
	 */
	internal val createAlertButtonLambda: @Composable RowScope.() -> Unit = {
		Icon(Icons.Default.Add, null)
		Spacer(Modifier.width(8.dp))
		Text("Crear Alerta")
	}

	/**
	 * Uses the same icon, 8 dp spacer and label pattern as the create button, with the refresh
	 * icon.
	 */
	internal val retryButtonLambda: @Composable RowScope.() -> Unit = {
		Icon(Icons.Default.Refresh, null)
		Spacer(Modifier.width(8.dp))
		Text("Reintentar")
	}

	/**
	 * The three permission pieces below take no receiver, so each one fits a plain composable
	 * slot.
	 */
	internal val permissionIconLambda: @Composable () -> Unit = {
		Icon(Icons.Default.MyLocation, null,
			tint = MaterialTheme.colorScheme.primary)
	}

	internal val permissionTitleLambda: @Composable () -> Unit = {
		Text("Permiso de Ubicación")
	}

	internal val permissionTextLambda: @Composable () -> Unit = {
		Text(
			"Para mostrar alertas cercanas a tu ubicación actual, " +
				"necesitamos acceso a tu ubicación. ¿Deseas permitirlo?"
		)
	}
}
