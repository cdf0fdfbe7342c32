/*
 * Fills the shared LocationPickerLayout with this flow's texts and icons and adds address and
 * reference fields as its trailing content. Each time the layout reports a chosen point, the
 * address field is replaced by the found address, or emptied when none came back, so earlier
 * manual edits are overwritten. On confirm, the point and the trimmed fields, with blank ones as
 * null, go to onLocationSelected, and then onNavigateBack leaves the screen.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dev.sialerta.modules.alert.ui.alert_list.LocationPickerLayout

/**
 * Selector de ubicación para crear una alerta (también usado por el perfil): además del punto,
 * una dirección editable, rellenada desde la búsqueda o el Geocoder, y una referencia opcional.
 */
@Composable
fun LocationPickerForCreateScreen(
    onLocationSelected: (SelectedLocation) -> Unit,
    onNavigateBack: () -> Unit
) {
    // The same shared block instances are passed on every composition instead of new lambdas.
    val singletons = ComposableSingletonsLocationPickerForCreateScreen
    // rememberSaveable keeps the typed address and reference across configuration changes.
    var address by rememberSaveable { mutableStateOf("") }
    var reference by rememberSaveable { mutableStateOf("") }

    // onConfirm reads the fields at confirm time. For example, an address of "  Calle 5 " with an
    // empty reference yields address "Calle 5" and reference null.
    LocationPickerLayout(
        title = singletons.titleLambda,
        backIcon = singletons.backIconLambda,
        searchPlaceholder = singletons.searchPlaceholderLambda,
        searchIcon = singletons.searchIconLambda,
        clearIcon = singletons.clearIconLambda,
        myLocationIcon = singletons.myLocationIconLambda,
        confirmContent = singletons.confirmButtonLambda,
        onNavigateBack = onNavigateBack,
        onPointChosen = { found -> address = found ?: "" },
        onConfirm = { point ->
            onLocationSelected(
                SelectedLocation(
                    latitude = point.latitude,
                    longitude = point.longitude,
                    address = address.trim().ifBlank { null },
                    reference = reference.trim().ifBlank { null }
                )
            )
            onNavigateBack()
        }
    ) {
        // Editable so the user can correct the address from search or the Geocoder. A new point
        // chosen afterwards replaces whatever was typed.
        OutlinedTextField(
            value = address,
            onValueChange = { address = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            label = { Text("Dirección") },
            singleLine = true
        )
        // The reference is never touched by onPointChosen, so it keeps its text when the point
        // changes.
        OutlinedTextField(
            value = reference,
            onValueChange = { reference = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            label = singletons.referenceLabelLambda,
            placeholder = singletons.referencePlaceholderLambda,
            singleLine = true
        )
    }
}
