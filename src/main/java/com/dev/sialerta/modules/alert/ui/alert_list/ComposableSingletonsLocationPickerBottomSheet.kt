/*
 * Holds the fixed content pieces of the location picker bottom sheet as values of one object, so
 * each lambda is created once and reused on every read. Every piece is stateless and takes its
 * colors and text styles from MaterialTheme. Their receiver types decide where they can go: the
 * hint needs a column receiver, the confirm button content needs a row receiver, and the rest fit
 * any slot.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsLocationPickerBottomSheet {

	internal val searchPlaceholderLambda: @Composable () -> Unit = {
		Text("Buscar dirección o lugar...",
			style = MaterialTheme.typography.bodyLarge)
	}

	/**
	 * Drawn at 32 dp with the primary tint, so it stands out more than the untinted 28 dp clear
	 * icon.
	 */
	internal val searchIconLambda: @Composable () -> Unit = {
		Icon(
			Icons.Default.Search,
			contentDescription = "Buscar",
			modifier = Modifier.size(32.dp),
			tint = MaterialTheme.colorScheme.primary
		)
	}

	internal val clearIconLambda: @Composable () -> Unit = {
		Icon(
			Icons.Default.Clear,
			contentDescription = "Limpiar",
			modifier = Modifier.size(28.dp)
		)
	}

	/**
	 * The hint is centered and has 16 dp padding on every side. The emoji is part of the string
	 * itself, not a separate icon.
	 */
	internal val mapHintLambda: @Composable ColumnScope.() -> Unit = {
		Text(
			"🗺️ Toca en el mapa o busca una dirección",
			modifier = Modifier.padding(16.dp),
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			textAlign = TextAlign.Center,
			style = MaterialTheme.typography.bodyLarge
		)
	}

	internal val myLocationIconLambda: @Composable () -> Unit = {
		Icon(
			Icons.Default.MyLocation,
			contentDescription = "Mi ubicación"
		)
	}

	/**
	 * The label uses 8 dp of start padding, instead of a Spacer, to keep it apart from the 24 dp
	 * check icon.
	 */
	internal val confirmButtonLambda: @Composable RowScope.() -> Unit = {
		Icon(Icons.Default.Check, null,
			modifier = Modifier.size(24.dp))
		Text("Confirmar ubicación",
			modifier = Modifier.padding(start = 8.dp),
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.titleMedium)
	}
}
