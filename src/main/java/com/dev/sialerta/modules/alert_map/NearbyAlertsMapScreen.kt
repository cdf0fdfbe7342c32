/*
 * Shows a Google Map of alerts around a reference point, with overlays for a time filter, a
 * refresh action, a location search bar, a locate-me button and a card for the tapped alert. At
 * startup and on the locate-me button, getCurrentLocation reads the device's last known location
 * and falls back to tryLoadHomeFallback, which asks the view model to resolve a location. Each of
 * these paths, like a search pick, moves the camera and asks the view model to load nearby alerts.
 * When the user's pan or zoom settles, zoomLevelToRadiusMeters turns the zoom into a radius and
 * alerts are reloaded for that viewport. Screen-local MutableState holders are created with
 * remember and passed by reference into the private helpers, which write them from coroutines on
 * the screen's scope.
 */
package com.dev.sialerta.modules.alert_map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.location.LocationSource
import com.dev.sialerta.core.location.ResolvedLocation
import com.dev.sialerta.core.navigation.AlertDetail
import com.dev.sialerta.core.navigation.BottomNavBar
import com.dev.sialerta.core.navigation.BottomNavItem
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.modules.alert_map.components.MapLocationSearchBar
import com.dev.sialerta.modules.alert_map.util.MapMarkerIconHelper
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Pantalla del mapa principal con alertas cercanas
 * Muestra marcadores de Google Maps con las alertas
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun NearbyAlertsMapScreen(
    navController: NavController,
    viewModel: NearbyAlertsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // collectAsState without an initial value needs StateFlows, so each of these four starts from
    // the flow's current value and recomposes the screen on every emission; uiState decides which
    // markers are drawn, and selectedAlert decides whether the bottom card is shown.
    val uiState by viewModel.uiState.collectAsState()
    val selectedAlert by viewModel.selectedAlert.collectAsState()
    val selectedTimeFilter by viewModel.selectedTimeFilter.collectAsState()
    val locationSource by viewModel.locationSource.collectAsState()

    // Estado de la cámara del mapa
    val cameraPositionState = rememberCameraPositionState {
        // Posición por defecto: Buenos Aires, Argentina
        position = CameraPosition.fromLatLngZoom(LatLng(-34.6037, -58.3816), 13f)
    }

    // Estado para la ubicación actual o buscada
    val currentLocation = remember { mutableStateOf<LatLng?>(null) }
    // searchedLocation only drives the search marker, while currentLocation is the reference point
    // for the refresh button; a search pick writes both, and the GPS and fallback paths write only
    // currentLocation, so after a search the refresh button reloads around the searched point.
    val searchedLocation = remember { mutableStateOf<LatLng?>(null) }
    val searchedLocationName = remember { mutableStateOf<String?>(null) }

    // Estado para indicar si se está obteniendo la ubicación
    val isLoadingLocation = remember { mutableStateOf(false) }

    // Estado para el menú de filtros de tiempo
    val showFilterMenu = remember { mutableStateOf(false) }

    // Passed as maxDistance by the startup load, the locate-me button, the search pick and both
    // fallback branches; viewport reloads after a pan use zoomLevelToRadiusMeters instead.
    val INITIAL_MAP_RADIUS = 5000

    // Solicitar permisos de ubicación
    val locationPermissionState = rememberPermissionState(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // Cargar alertas cercanas al iniciar
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition. getCurrentLocation
        // is not suspending: it launches its work on the remembered scope and returns, so the
        // effect finishes at once.
        Log.d("NearbyAlertsMap", "🚀 LaunchedEffect iniciado - cargando ubicación inicial")
        // Obtener ubicación actual al iniciar y cargar alertas cercanas
        getCurrentLocation(
            locationPermissionState,
            scope,
            context,
            isLoadingLocation,
            cameraPositionState,
            viewModel,
            INITIAL_MAP_RADIUS,
            currentLocation
        )
    }

    // Cada vez que el usuario mueve el mapa y la cámara se asienta, refrescamos las alertas
    // del nuevo viewport.
    val wasMoving = remember { mutableStateOf(false) }
    // The effect restarts whenever isMoving flips. wasMoving keeps the previous value, so only a
    // moving-to-still transition triggers a reload. The first run (false with wasMoving false)
    // does nothing, which keeps it from duplicating the startup load.
    LaunchedEffect(cameraPositionState.isMoving) {
        val nowMoving = cameraPositionState.isMoving
        // Example: the camera settles at zoom 13.5, which is below 14 and at least 13, so alerts
        // are requested for the target with a radius of 4000.
        if (wasMoving.value && !nowMoving) {
            val pos = cameraPositionState.position
            val radiusMeters = zoomLevelToRadiusMeters(pos.zoom)
            viewModel.loadAlertsForViewport(
                latitude = pos.target.latitude,
                longitude = pos.target.longitude,
                radius = radiusMeters
            )
        }
        // This must be written after the check, so that the next restart compares against the
        // state that held before the flip.
        wasMoving.value = nowMoving
    }

    // Logging para debugging
    LaunchedEffect(uiState) {
        // Keyed on the uiState value, so it logs once for each state that differs from the
        // previous one, not on every recomposition.
        Log.d("NearbyAlertsMap", "🔄 UI State cambió a: ${uiState::class.simpleName}")
        when (val state = uiState) {
            is NearbyAlertsUiState.Success -> {
                Log.d("NearbyAlertsMap", "✅ UI State Success con ${state.alerts.size} alertas")
            }
            is NearbyAlertsUiState.Error -> {
                Log.e("NearbyAlertsMap", "❌ UI State Error: ${state.message}")
            }
            is NearbyAlertsUiState.Loading -> {
                Log.d("NearbyAlertsMap", "⏳ UI State Loading")
            }
            else -> {
                // Reached by the idle state and by any other NearbyAlertsUiState subtype not
                // matched above.
                Log.d("NearbyAlertsMap", "🔵 UI State Idle")
            }
        }
    }

    SiAlertaBackground {
        // Both app bar and scaffold are transparent so SiAlertaBackground shows through. The
        // content Box stacks, in drawing order, the map, the search bar at the top, the button
        // column at bottom-end and the alert card at bottom-centre, so later children draw over
        // the map. The map's my-location layer follows the permission status, while its own button
        // is off and recentring is left to the FAB.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    actions = {
                        // Botón para seleccionar filtro de tiempo
                        Box {
                            // The button label is the selected filter's label; tapping only opens
                            // the menu, and the filter changes when a menu item is picked.
                            TextButton(
                                onClick = { showFilterMenu.value = true }
                            ) {
                                Text(
                                    selectedTimeFilter.label,
                                    color = Color.White,
                                    style = MaterialTheme.typography.labelLarge
                                )
                                Icon(
                                    Icons.Default.ArrowDropDown,
                                    contentDescription = "Filtrar por tiempo",
                                    tint = Color.White
                                )
                            }

                            DropdownMenu(
                                expanded = showFilterMenu.value,
                                onDismissRequest = { showFilterMenu.value = false }
                            ) {
                                // One item per TimeFilter entry, in declaration order. Only the
                                // entry equal to selectedTimeFilter gets a check icon. Picking any
                                // entry, including the current one, calls changeTimeFilter and
                                // closes the menu.
                                TimeFilter.entries.forEach { filter ->
                                    DropdownMenuItem(
                                        text = { Text(filter.label) },
                                        onClick = {
                                            viewModel.changeTimeFilter(filter)
                                            showFilterMenu.value = false
                                        },
                                        trailingIcon = if (selectedTimeFilter == filter) {
                                            { Icon(Icons.Default.Check, contentDescription = null) }
                                        } else null
                                    )
                                }
                            }
                        }

                        IconButton(onClick = {
                            val currentLoc = currentLocation.value
                            if (currentLoc != null) {
                                // Runs only once currentLocation has been set by GPS, fallback or
                                // search; before that the tap does nothing. Only coordinates are
                                // passed here, with no radius argument.
                                viewModel.refreshAlerts(
                                    latitude = currentLoc.latitude,
                                    longitude = currentLoc.longitude
                                )
                            }
                        }) {
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        titleContentColor = MaterialTheme.colorScheme.onBackground,
                        actionIconContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            bottomBar = {
                BottomNavBar(navController = navController, selectedItem = BottomNavItem.MapItem)
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                // Mapa de Google Maps con marcadores de alertas
                GoogleMap(
                    modifier = Modifier.fillMaxSize(),
                    cameraPositionState = cameraPositionState,
                    properties = MapProperties(
                        isMyLocationEnabled = locationPermissionState.status.isGranted,
                        mapType = MapType.NORMAL
                    ),
                    uiSettings = MapUiSettings(
                        myLocationButtonEnabled = false,
                        zoomControlsEnabled = true
                    )
                ) {
                    // Marcador de la ubicación buscada (si existe)
                    searchedLocation.value?.let { location ->
                        Marker(
                            state = MarkerState(position = location),
                            title = searchedLocationName.value ?: "Ubicación buscada",
                            snippet = "Mostrando alertas cercanas a este punto",
                            icon = MapMarkerIconHelper.getSearchLocationMarker()
                        )
                    }

                    // Marcadores de alertas
                    when (val state = uiState) {
                        is NearbyAlertsUiState.Success -> {
                            // Markers exist only while the state is Success. Any other state
                            // leaves the map content without alert markers, so a new Loading or
                            // Error state removes the previous markers. This log runs on every
                            // recomposition of the map content.
                            Log.d("NearbyAlertsMap", "📍 Renderizando ${state.alerts.size} marcadores en el mapa")
                            state.alerts.forEachIndexed { index, alert ->
                                Log.d("NearbyAlertsMap", "  Marcador $index: ${alert.title} at ${alert.location.coordinates}")
                                // The coordinates list holds longitude first and latitude second,
                                // and needs at least two entries. Example: [-58.38, -34.60]
                                // becomes LatLng(-34.60, -58.38).
                                val position = LatLng(
                                    alert.location.coordinates[1].toDouble(),
                                    alert.location.coordinates[0].toDouble()
                                )

                                // The snippet falls back to the address when there is no
                                // description. The icon depends on the type and severity names,
                                // which may be null. Returning true from onClick consumes the
                                // click, so the map's default marker behaviour is skipped, and the
                                // selection instead shows the bottom card.
                                Marker(
                                    state = MarkerState(position = position),
                                    title = alert.title,
                                    snippet = alert.description ?: alert.location.address,
                                    icon = MapMarkerIconHelper.getMarkerIcon(
                                        context,
                                        alert.type?.name,
                                        alert.severity?.name
                                    ),
                                    onClick = {
                                        Log.d("NearbyAlertsMap", "🖱️ Click en marcador: ${alert.title}")
                                        viewModel.selectAlert(alert)
                                        true
                                    }
                                )
                            }
                        }
                        else -> {
                            // Logged on every recomposition of the map content while the state is
                            // not Success.
                            Log.d("NearbyAlertsMap", "⚠️ No se renderizarán marcadores. Estado: ${uiState::class.simpleName}")
                            // Sin marcadores fuera del estado Success
                        }
                    }
                }

                // Buscador de ubicación con sugerencias
                MapLocationSearchBar(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    onLocationSelected = { location, address ->
                        Log.d("NearbyAlertsMap", "📍 Nueva ubicación seleccionada: $address")
                        Log.d("NearbyAlertsMap", "   Lat: ${location.latitude}, Lng: ${location.longitude}")
                        // Guardar ubicación buscada
                        searchedLocation.value = location
                        searchedLocationName.value = address

                        // Animar la cámara hacia la ubicación seleccionada
                        scope.launch {
                            // The animation runs in its own coroutine. The nearby load below
                            // starts immediately and does not wait for the camera to arrive.
                            // CameraUpdateFactory throws until the map has loaded; the camera then
                            // jumps there instead.
                            runCatching { CameraUpdateFactory.newLatLngZoom(location, 14f) }
                                .onSuccess { cameraPositionState.animate(it) }
                                .onFailure {
                                    // Zoom 14 is the same level the GPS and fallback paths use, so
                                    // every way of choosing a reference point opens at the same
                                    // scale.
                                    cameraPositionState.position = CameraPosition.fromLatLngZoom(location, 14f)
                                }
                        }

                        // Actualizar ubicación de referencia
                        currentLocation.value = location
                        // La ubicación buscada no es la actual ni el hogar, así que se oculta
                        // el indicador de origen junto al FAB.
                        viewModel.setLocationSource(null)

                        viewModel.loadNearbyAlerts(
                            latitude = location.latitude,
                            longitude = location.longitude,
                            maxDistance = INITIAL_MAP_RADIUS,
                            20
                        )
                    },
                    placeholder = "Buscar ubicación"
                )

                // FAB para centrar en ubicación actual
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    // Indicador pequeño con la fuente de la ubicación de referencia actual
                    locationSource?.let { source ->
                        Surface(
                            modifier = Modifier.padding(bottom = 8.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                            shadowElevation = 2.dp
                        ) {
                            // The badge exists only while locationSource is non-null. A search
                            // pick clears it, and the GPS and fallback paths set it again.
                            Row(
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // LocationSource.CURRENT gets the crosshair icon and the
                                // "Ubicación actual" label. Any other non-null source, which in
                                // this file is only HOME from the fallback, gets the pin icon and
                                // the "Mi hogar" label.
                                Icon(
                                    imageVector = if (source == LocationSource.CURRENT)
                                        Icons.Default.MyLocation
                                    else
                                        Icons.Default.LocationOn,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Text(
                                    text = if (source == LocationSource.CURRENT) "Ubicación actual" else "Mi hogar",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }

                    // Runs the same lookup as the startup effect. Each tap launches a new
                    // coroutine, and when permission is missing the tap shows the system dialog
                    // again.
                    FloatingActionButton(
                        onClick = {
                            getCurrentLocation(
                                locationPermissionState,
                                scope,
                                context,
                                isLoadingLocation,
                                cameraPositionState,
                                viewModel,
                                INITIAL_MAP_RADIUS,
                                currentLocation
                            )
                        },
                        shape = CircleShape,
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    ) {
                        // isLoadingLocation is set true when a lookup coroutine starts and false
                        // when it ends. Both branches of getCurrentLocation write it, so the
                        // spinner replaces the icon for the duration of a lookup.
                        if (isLoadingLocation.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 2.dp
                            )
                        } else {
                            Icon(
                                Icons.Default.MyLocation,
                                contentDescription = "Mi ubicación"
                            )
                        }
                    }
                }

                // Card con información de la alerta seleccionada
                selectedAlert?.let { alert ->
                    Card(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(16.dp)
                            .clickable {
                                // The whole card is clickable and navigates with the alert id. The
                                // close button below handles its own tap, so closing does not also
                                // navigate.
                                navController.navigate(AlertDetail(alert.id))
                            },
                        shape = RoundedCornerShape(16.dp),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 8.dp
                        )
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            // Título y botón de cierre
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // weight(1f) gives the title all width left after the close
                                // button, and long titles stop at two lines with an ellipsis.
                                Text(
                                    text = alert.title ?: "Alerta sin título",
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Clearing the selection sets selectedAlert to null, which removes
                                // the card from composition.
                                IconButton(
                                    onClick = { viewModel.selectAlert(null) }
                                ) {
                                    Icon(Icons.Default.Close, contentDescription = null)
                                }
                            }

                            // This space is added even when the description, address and severity
                            // are all absent.
                            Spacer(modifier = Modifier.height(8.dp))

                            // Descripción
                            alert.description?.let { description ->
                                Text(
                                    text = description,
                                    style = MaterialTheme.typography.bodyMedium,
                                    maxLines = 3,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // This spacer is added only together with the description, so the
                                // address row sits directly under the title spacer when there is
                                // none.
                                Spacer(modifier = Modifier.height(8.dp))
                            }

                            // Ubicación
                            alert.location.address?.let { address ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    Icon(
                                        Icons.Default.LocationOn,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                    Text(
                                        text = address,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }

                            // Severidad
                            alert.severity?.let { severity ->
                                Spacer(modifier = Modifier.height(8.dp))
                                // The colour is chosen from the severity's raw value, matched
                                // case-insensitively, while the label shows displayName. Example:
                                // "high" becomes "HIGH" and gets the error colour. An unknown
                                // value gets the same primary colour as LOW.
                                val severityColor = when (severity.value.uppercase()) {
                                    "CRITICAL", "HIGH" -> MaterialTheme.colorScheme.error
                                    "MEDIUM" -> MaterialTheme.colorScheme.tertiary
                                    "LOW" -> MaterialTheme.colorScheme.primary
                                    else -> MaterialTheme.colorScheme.primary
                                }
                                // Label text and colour both come from the same severity object,
                                // so they always agree for a given alert.
                                Text(
                                    text = "Severidad: ${severity.displayName}",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = severityColor,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Radio de búsqueda en metros según el nivel de zoom del mapa
private fun zoomLevelToRadiusMeters(zoom: Float): Int = when {
    // Branches are checked from the highest zoom down and the first match wins, so a fractional
    // zoom uses the band of its integer part. Example: 14.7 fails the 16 and 15 checks, passes 14
    // and gives 2000, while 9.9 falls through every check and gives 50000. The radius roughly
    // doubles per zoom level lost, as the visible area widens.
    zoom >= 16f -> 500
    zoom >= 15f -> 1000
    zoom >= 14f -> 2000
    zoom >= 13f -> 4000
    zoom >= 12f -> 8000
    zoom >= 11f -> 15000
    zoom >= 10f -> 30000
    else -> 50000
}

// Centra el mapa y carga alertas usando la ubicación resuelta por el ViewModel (hogar o actual)
private suspend fun tryLoadHomeFallback(
    viewModel: NearbyAlertsViewModel,
    cameraPositionState: CameraPositionState,
    initialMapRadius: Int,
    currentLocation: MutableState<LatLng?>
) {
    // resolveLocation is a suspend call, so this runs inside the caller's coroutine and the
    // loading flag stays on until it returns. Each resolved branch writes currentLocation, moves
    // the camera, tags the source and then loads nearby alerts.
    when (val resolved = viewModel.resolveLocation()) {
        is ResolvedLocation.Address -> {
            // An address result is tagged HOME, which makes the badge read "Mi hogar".
            Log.d("NearbyAlertsMap", "🏠 Usando dirección de hogar como fallback")
            val location = LatLng(resolved.lat, resolved.lng)
            currentLocation.value = location
            // Setting position jumps instantly instead of animating (and waits for the map when it
            // has not loaded, where CameraUpdateFactory would throw). It runs before the load so
            // the map and the request agree on the centre.
            cameraPositionState.position = CameraPosition.fromLatLngZoom(location, 14f)
            viewModel.setLocationSource(LocationSource.HOME)
            viewModel.loadNearbyAlerts(
                latitude = resolved.lat,
                longitude = resolved.lng,
                maxDistance = initialMapRadius,
                20
            )
        }
        is ResolvedLocation.Current -> {
            // Same steps as the address branch, but tagged CURRENT, so the badge shows the
            // current-location label even though this screen's own lookup did not supply the
            // point.
            val location = LatLng(resolved.lat, resolved.lng)
            currentLocation.value = location
            cameraPositionState.position = CameraPosition.fromLatLngZoom(location, 14f)
            viewModel.setLocationSource(LocationSource.CURRENT)
            viewModel.loadNearbyAlerts(
                latitude = resolved.lat,
                longitude = resolved.lng,
                maxDistance = initialMapRadius,
                20
            )
        }
        // Matched without "is", so Unavailable is a single object. Nothing changes here: the
        // camera, currentLocation, the source badge and the alerts all keep their previous values.
        ResolvedLocation.Unavailable -> {
            Log.w("NearbyAlertsMap", "⚠️ No hay ubicación GPS ni dirección de hogar registrada")
        }
    }
}

/**
 * Obtiene la ubicación actual (o la del hogar como respaldo) y carga las alertas cercanas
 */
@SuppressLint("MissingPermission")
@OptIn(ExperimentalPermissionsApi::class)
private fun getCurrentLocation(
    locationPermissionState: PermissionState,
    scope: CoroutineScope,
    context: Context,
    isLoadingLocation: MutableState<Boolean>,
    cameraPositionState: CameraPositionState,
    viewModel: NearbyAlertsViewModel,
    initialMapRadius: Int,
    currentLocation: MutableState<LatLng?>
) {
    // Not a suspend function, so it can be called from a click handler. All work that waits runs
    // in coroutines launched on the given scope, which is tied to the screen's composition.
    Log.d("NearbyAlertsMap", "=== getCurrentLocation() llamada ===")
    // This check is what makes the MissingPermission suppression hold: the fused client is only
    // used in this branch.
    if (locationPermissionState.status.isGranted) {
        Log.d("NearbyAlertsMap", "✅ Permiso de ubicación otorgado")
        scope.launch {
            // Set inside the coroutine, and cleared in the finally block, so the flag drops on
            // success, on the null fallback and on an exception.
            isLoadingLocation.value = true
            try {
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                // lastLocation gives the provider's last known fix without requesting a new one,
                // and can complete with null when none exists. await suspends until the task
                // completes, and a failed task throws into the catch below.
                val location = fusedLocationClient.lastLocation.await()

                Log.d("NearbyAlertsMap", "Ubicación obtenida: $location")

                // A null fix goes to the fallback. The return leaves the coroutine, but the
                // finally block still runs and clears the loading flag.
                if (location == null) {
                    Log.w("NearbyAlertsMap", "⚠️ No se pudo obtener la ubicación (location es null), probando con la dirección de hogar")
                    tryLoadHomeFallback(viewModel, cameraPositionState, initialMapRadius, currentLocation)
                    return@launch
                }

                location.let {
                    val latLng = LatLng(it.latitude, it.longitude)
                    // Stored before the camera move and the load, so the refresh button can use
                    // this point even while the load is still running.
                    currentLocation.value = latLng

                    Log.d("NearbyAlertsMap", "📍 Ubicación: lat=${it.latitude}, lng=${it.longitude}")

                    // Mover la cámara a la ubicación actual
                    cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 14f)

                    // Cargar alertas cercanas
                    Log.d("NearbyAlertsMap", "🔍 Cargando alertas cercanas...")
                    // The source is set before the load starts, so the badge shows "Ubicación
                    // actual" while alerts are loading.
                    viewModel.setLocationSource(LocationSource.CURRENT)
                    viewModel.loadNearbyAlerts(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        maxDistance = initialMapRadius,
                        20
                    )
                }
            } catch (e: Exception) {
                // Any exception from the client or the await, and any thrown by the load call,
                // goes to the same fallback as a null fix.
                Log.e("NearbyAlertsMap", "❌ Error obteniendo ubicación: ${e.message}", e)
                tryLoadHomeFallback(viewModel, cameraPositionState, initialMapRadius, currentLocation)
            } finally {
                // Runs after the fallback has returned, so the spinner also covers
                // resolveLocation.
                isLoadingLocation.value = false
            }
        }
    } else {
        Log.w("NearbyAlertsMap", "⚠️ Permiso de ubicación NO otorgado, solicitando...")
        // This only shows the system dialog and does not wait for the answer. Nothing here reacts
        // to a grant, so the GPS lookup runs on the next call, while the map's location layer
        // follows the new status on recomposition.
        locationPermissionState.launchPermissionRequest()
        // Mientras se resuelve la solicitud, intentamos cargar con el hogar como fallback
        scope.launch {
            // The fallback runs at the same time as the dialog, so the map can be centred on a
            // resolved location before the user answers. The flag is cleared without a finally,
            // unlike the granted branch.
            isLoadingLocation.value = true
            tryLoadHomeFallback(viewModel, cameraPositionState, initialMapRadius, currentLocation)
            isLoadingLocation.value = false
        }
    }
}
