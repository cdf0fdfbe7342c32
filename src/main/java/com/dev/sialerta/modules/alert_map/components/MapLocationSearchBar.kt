/*
 * Lets the user type an address, looks it up with the platform Geocoder on a background dispatcher
 * and lists up to five matches under the field. The chosen match's coordinates and address line go
 * to the caller. MapLocationSearchBar only supplies the placeholder and icons, then delegates to
 * LocationSearchField. LocationSearchField holds the query, the match list and the searching and
 * no-results flags as Compose state, and runs searchAddresses in a coroutine tied to the
 * composition. reverseGeocode does the opposite lookup, from a point to its first address line.
 */
package com.dev.sialerta.modules.alert_map.components

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Buscador de direcciones con el Geocoder de la plataforma. Al elegir un resultado entrega su
 * punto y su dirección; no depende de que el mapa haya cargado.
 */
@Composable
fun MapLocationSearchBar(
    modifier: Modifier = Modifier,
    onLocationSelected: (LatLng, String) -> Unit,
    placeholder: String = "Buscar ubicación",
    onClose: () -> Unit = {}
) {
    // Wraps the placeholder string in a Text composable and always passes a non-null onClose, so
    // this bar shows the close button even with the default empty lambda.
    LocationSearchField(
        modifier = modifier,
        onLocationSelected = onLocationSelected,
        placeholder = { Text(placeholder) },
        searchIcon = ComposableSingletonsMapLocationSearchBar.searchIconLambda,
        clearIcon = ComposableSingletonsMapLocationSearchBar.clearIconLambda,
        onClose = onClose
    )
}

/**
 * Campo de búsqueda con su lista de resultados, compartido con los selectores de ubicación.
 * Sin onClose no se muestra el botón de cerrar.
 */
@Composable
internal fun LocationSearchField(
    modifier: Modifier,
    onLocationSelected: (LatLng, String) -> Unit,
    placeholder: @Composable () -> Unit,
    searchIcon: @Composable () -> Unit,
    clearIcon: @Composable () -> Unit,
    onClose: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Only the query survives activity recreation. Results, searching and noResults start over, so
    // after a rotation the typed text stays but the list is empty until the next search.
    var query by rememberSaveable { mutableStateOf("") }
    var results by remember { mutableStateOf<List<Address>>(emptyList()) }
    var searching by remember { mutableStateOf(false) }
    var noResults by remember { mutableStateOf(false) }

    // Resets the text, the matches and the no-results message but leaves searching as it is, so a
    // search already running still writes its results when it finishes.
    fun clear() {
        query = ""
        results = emptyList()
        noResults = false
    }

    // A query that is blank after trimming does nothing, and so does a call while a search is
    // running; for example, "  Lima  " is searched as "Lima".
    fun search() {
        val text = query.trim()
        if (text.isEmpty() || searching) return
        focusManager.clearFocus()
        // The coroutine belongs to the composition, so leaving the screen cancels a pending
        // search. Raising searching inside it swaps the search button for the spinner until the
        // lookup returns.
        scope.launch {
            searching = true
            results = searchAddresses(context, text)
            noResults = results.isEmpty()
            searching = false
        }
    }

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Editing the text hides the no-results message until the next search finishes. The
            // clear icon appears only while the query is non-empty.
            TextField(
                value = query,
                onValueChange = {
                    query = it
                    noResults = false
                },
                modifier = Modifier.weight(1f),
                placeholder = placeholder,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { search() }),
                trailingIcon = if (query.isNotEmpty()) {
                    { IconButton(onClick = { clear() }) { clearIcon() } }
                } else null,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
            if (searching) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(12.dp).size(24.dp),
                    strokeWidth = 2.dp
                )
            } else {
                IconButton(onClick = { search() }) { searchIcon() }
            }
            // Clears the search and drops focus before notifying the caller, so the field is empty
            // if it stays on screen.
            if (onClose != null) {
                IconButton(onClick = {
                    clear()
                    focusManager.clearFocus()
                    onClose()
                }) {
                    Icon(Icons.Default.Close, contentDescription = "Cerrar")
                }
            }
        }

        // Each match becomes one tappable row. Its label falls back from the first address line to
        // the feature name and then to the typed query, so a match with neither still shows the
        // query.
        results.forEach { address ->
            val line = address.getAddressLine(0) ?: address.featureName ?: query
            HorizontalDivider()
            Text(
                text = line,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The list is emptied and the field set to the chosen label before the
                        // callback runs, so the dropdown collapses whatever the caller does next.
                        results = emptyList()
                        query = line
                        onLocationSelected(LatLng(address.latitude, address.longitude), line)
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // This is set only after a finished search returned nothing; typing or clear() resets it.
        if (noResults) {
            HorizontalDivider()
            Text(
                text = "No se encontraron resultados",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** Busca hasta cinco direcciones con coordenadas; ante cualquier fallo devuelve una lista vacía. */
@Suppress("DEPRECATION")
internal suspend fun searchAddresses(context: Context, query: String): List<Address> =
    withContext(Dispatchers.IO) {
        // Asks for at most five matches and keeps only those with both coordinates set, so LatLng
        // is never built from missing values. A null answer becomes an empty list.
        try {
            Geocoder(context).getFromLocationName(query, 5).orEmpty()
                .filter { it.hasLatitude() && it.hasLongitude() }
        } catch (e: Exception) {
            // Any exception from the lookup is logged with the query and yields an empty list,
            // which the field then shows as the no-results message.
            Log.e("MapLocationSearchBar", "Error al buscar '$query': ${e.message}")
            emptyList()
        }
    }

/** Dirección del punto, o null si el Geocoder no la encuentra. */
@Suppress("DEPRECATION")
internal suspend fun reverseGeocode(context: Context, point: LatLng): String? =
    withContext(Dispatchers.IO) {
        // Takes a single match and returns its first address line. No match, a null list or a
        // thrown exception gives null.
        try {
            Geocoder(context).getFromLocation(point.latitude, point.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        } catch (e: Exception) {
            Log.e("MapLocationSearchBar", "Error al obtener la dirección: ${e.message}")
            null
        }
    }
