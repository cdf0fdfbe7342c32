/*
 * Holds fixed composable content for a location picker screen: its title text, back, search, clear
 * and my-location icons, a search placeholder, and the icon-plus-label body of a confirm button.
 * Each piece is a val on a single object, so one lambda instance is created and handed back every
 * time the screen reads it, rather than a new one on each recomposition.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Static composable content slots shared by the location picker screen.
internal object ComposableSingletonsLocationPickerScreen {

    /**
     * The typography is read inside the lambda, so the style follows whichever MaterialTheme is
     * active where the slot is invoked.
     */
    internal val titleLambda: @Composable () -> Unit = {
        Text(
            text = "Seleccionar Ubicación",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
    }

    internal val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            modifier = Modifier.size(28.dp)
        )
    }

    internal val searchPlaceholderLambda: @Composable () -> Unit = {
        Text(
            text = "Buscar dirección o lugar...",
            fontSize = 18.sp,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * The tint is read from colorScheme.primary when the lambda runs. At 36.dp this icon is larger
     * than the others here, which use 28 or 32 dp.
     */
    internal val searchIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "Buscar",
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val clearIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Limpiar",
            modifier = Modifier.size(32.dp)
        )
    }

    internal val myLocationIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MyLocation,
            contentDescription = "Mi ubicación",
            modifier = Modifier.size(28.dp)
        )
    }

    /**
     * The RowScope receiver lets this be passed as Row-based content, such as a Material3 button's
     * content slot. The Icon's contentDescription is null because the Text beside it already
     * labels the action, and the 12.dp start padding keeps the label off the icon.
     */
    internal val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        Text(
            text = "Confirmar ubicación",
            modifier = Modifier.padding(start = 12.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
