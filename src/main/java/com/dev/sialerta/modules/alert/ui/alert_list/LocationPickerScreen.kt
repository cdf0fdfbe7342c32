/*
 * Lets the user pick a point by tapping the map, searching an address or using the device
 * position, and then confirm it. LocationPickerScreen supplies its texts and icons to the shared
 * LocationPickerLayout, and on confirm it passes the coordinates on before navigating back. Every
 * way of choosing runs through choose(), which updates the marker, the camera and the shown
 * address, and reverse-geocodes when no address came with the point. The same file holds the
 * permission list, the permission check and the device-location lookup that AlertListScreen also
 * uses.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dev.sialerta.modules.alert_map.components.LocationSearchField
import com.dev.sialerta.modules.alert_map.components.reverseGeocode
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Selector de ubicación para la lista de alertas: toca el mapa, busca una dirección o usa tu
 * ubicación, y confirma.
 */
@Composable
fun LocationPickerScreen(
    onLocationSelected: (Double, Double) -> Unit,
    onNavigateBack: () -> Unit
) {
    val singletons = ComposableSingletonsLocationPickerScreen
    // The coordinates are reported before navigating back; storing them is left to the caller.
    LocationPickerLayout(
        title = singletons.titleLambda,
        backIcon = singletons.backIconLambda,
        searchPlaceholder = singletons.searchPlaceholderLambda,
        searchIcon = singletons.searchIconLambda,
        clearIcon = singletons.clearIconLambda,
        myLocationIcon = singletons.myLocationIconLambda,
        confirmContent = singletons.confirmButtonLambda,
        onNavigateBack = onNavigateBack,
        onConfirm = { point ->
            onLocationSelected(point.latitude, point.longitude)
            onNavigateBack()
        }
    )
}

/**
 * Estructura común de los selectores. El punto elegido, la búsqueda y la confirmación viven fuera
 * del mapa, así que funcionan aunque el mapa no llegue a dibujarse.
 * onPointChosen recibe la dirección del punto (de la búsqueda o del Geocoder inverso) si la hay.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LocationPickerLayout(
    title: @Composable () -> Unit,
    backIcon: @Composable () -> Unit,
    searchPlaceholder: @Composable () -> Unit,
    searchIcon: @Composable () -> Unit,
    clearIcon: @Composable () -> Unit,
    myLocationIcon: @Composable () -> Unit,
    confirmContent: @Composable RowScope.() -> Unit,
    onNavigateBack: () -> Unit,
    onConfirm: (LatLng) -> Unit,
    onPointChosen: (String?) -> Unit = {},
    extraFields: @Composable ColumnScope.() -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Stays null until the first choice; while it is null the marker is hidden and the confirm
    // button is disabled.
    var chosen by remember { mutableStateOf<LatLng?>(null) }
    var chosenAddress by remember { mutableStateOf<String?>(null) }
    val markerState = rememberMarkerState()
    val cameraPositionState = rememberCameraPositionState {
        // Posición por defecto: Buenos Aires, Argentina (igual que el mapa de alertas)
        position = CameraPosition.fromLatLngZoom(LatLng(-34.6037, -58.3816), 12f)
    }

    // A point from the search arrives with its address. A map tap or device position arrives with
    // null, so "Punto seleccionado" shows until reverseGeocode answers. In that case onPointChosen
    // is called first with null and later with the found address.
    fun choose(point: LatLng, address: String?) {
        chosen = point
        chosenAddress = address
        markerState.position = point
        onPointChosen(address)
        // Setting the position needs no CameraUpdateFactory, which is unusable while the map has
        // not loaded.
        cameraPositionState.position = CameraPosition.fromLatLngZoom(point, 15f)
        if (address == null) {
            scope.launch {
                val found = reverseGeocode(context, point)
                // LatLng compares by coordinates, so if another point was chosen while geocoding,
                // the late address is dropped instead of labelling the wrong point.
                if (found != null && chosen == point) {
                    chosenAddress = found
                    onPointChosen(found)
                }
            }
        }
    }

    // Permission is not checked here; both callers check or request it first. A null position only
    // shows a toast and leaves the current choice as it was.
    fun useMyLocation() {
        scope.launch {
            val point = currentDeviceLatLng(context)
            if (point != null) {
                choose(point, null)
            } else {
                Toast.makeText(context, "No se pudo obtener tu ubicación", Toast.LENGTH_SHORT).show()
            }
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { granted -> if (granted.values.any { it }) useMyLocation() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = { IconButton(onClick = onNavigateBack) { backIcon() } }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            LocationSearchField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                onLocationSelected = { point, address -> choose(point, address) },
                placeholder = searchPlaceholder,
                searchIcon = searchIcon,
                clearIcon = clearIcon
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                GoogleMap(
                    modifier = Modifier.fillMaxSize(),
                    cameraPositionState = cameraPositionState,
                    onMapClick = { point -> choose(point, null) }
                ) {
                    // markerState starts at a default position, so the marker is drawn only once a
                    // point has been chosen.
                    if (chosen != null) Marker(state = markerState)
                }

                FloatingActionButton(
                    onClick = {
                        if (hasLocationPermission(context)) useMyLocation()
                        else permissionLauncher.launch(LOCATION_PERMISSIONS)
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(16.dp),
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.primary
                ) { myLocationIcon() }
            }

            Surface(shadowElevation = 8.dp) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // Copying the state into a local allows a smart cast and lets the label and
                    // the button's enabled flag use the same value.
                    val point = chosen
                    if (point == null) {
                        ComposableSingletonsLocationPickerBottomSheet.mapHintLambda(this)
                    } else {
                        Text(
                            text = chosenAddress ?: "Punto seleccionado",
                            style = MaterialTheme.typography.titleMedium
                        )
                        // For example, -34.603712, -58.381598 shows as "-34.60371, -58.38160",
                        // with the decimal separator taken from the default locale.
                        Text(
                            text = "%.5f, %.5f".format(point.latitude, point.longitude),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Callers' extra inputs sit between the point details and the confirm button.
                    extraFields()
                    Spacer(modifier = Modifier.height(12.dp))
                    // onClick reads chosen again instead of the local point, and the let skips
                    // onConfirm if no point is set.
                    Button(
                        onClick = { chosen?.let(onConfirm) },
                        enabled = point != null,
                        modifier = Modifier.fillMaxWidth(),
                        content = confirmContent
                    )
                }
            }
        }
    }
}

/**
 * Both are requested together, and the user may grant only the coarse one.
 */
internal val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * Returns true if either permission is granted, so coarse-only access counts as permission.
 */
internal fun hasLocationPermission(context: Context): Boolean = LOCATION_PERMISSIONS.any {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Última ubicación conocida del dispositivo. Sin Play services, sin permiso o pasado el tiempo
 * de espera devuelve null.
 */
@SuppressLint("MissingPermission")
internal suspend fun currentDeviceLatLng(context: Context): LatLng? = try {
    // The limit is 5000 ms. A missing cached position gives null from the let, and a timeout gives
    // null from withTimeoutOrNull.
    withTimeoutOrNull(5_000) {
        LocationServices.getFusedLocationProviderClient(context).lastLocation.await()
            ?.let { LatLng(it.latitude, it.longitude) }
    }
} catch (e: Exception) {
    // Only the exception message is logged; the caller just sees null.
    Log.e("LocationPicker", "Error obteniendo ubicación: ${e.message}")
    null
}
