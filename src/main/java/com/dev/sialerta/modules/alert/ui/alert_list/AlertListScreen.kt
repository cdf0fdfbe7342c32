/*
 * Shows the alerts near the device position, near the home address or near a point chosen on a
 * map, narrowed by time filters. All list state comes from AlertListViewModel flows, and the
 * screen decides only where a search starts: loadNearMe reads the device position and passes
 * coordinates to loadNearbyAlerts, while every other case calls loadAlerts with no coordinates.
 * The location chip opens three options. These can set the nearby type and filter, ask for
 * permission through a dialog and the system launcher, or open LocationPicker. The body switches
 * on uiState between loading, empty, error and a list of AlertCards, each of which opens
 * AlertDetail.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.navigation.AlertCreate
import com.dev.sialerta.core.navigation.AlertDetail
import com.dev.sialerta.core.navigation.BottomNavBar
import com.dev.sialerta.core.navigation.BottomNavItem
import com.dev.sialerta.core.navigation.LocationPicker
import com.dev.sialerta.core.ui.theme.SeverityCritical
import com.dev.sialerta.core.ui.theme.SeverityHigh
import com.dev.sialerta.core.ui.theme.SeverityLow
import com.dev.sialerta.core.ui.theme.SeverityMedium
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.common.ui.view.LoadingView
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Renders an alert's date as day/month/four-digit year and 24-hour time; the pattern has no
 * seconds or zone.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

/**
 * Lista de alertas cercanas a mi ubicación, a mi hogar o a un punto elegido en el mapa, con
 * filtros de tiempo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertListScreen(
    navController: NavController,
    viewModel: AlertListViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each collectAsState subscribes to a ViewModel flow, so every emission recomposes the screen
    // with the new value.
    val uiState by viewModel.uiState.collectAsState()
    val selectedFilter by viewModel.selectedFilter.collectAsState()
    val selectedTimeFilter by viewModel.selectedTimeFilter.collectAsState()
    val customLocation by viewModel.customLocation.collectAsState()
    val nearbyType by viewModel.nearbyType.collectAsState()

    // Kept with remember rather than in the ViewModel, so the open option list and the pending
    // dialog are lost when the screen leaves composition.
    var showLocationOptions by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }

    // Device position when it can be read; otherwise the ViewModel falls back to the home address
    // or reports that no location is available.
    fun loadNearMe() {
        // Runs in the composition's scope, so a slow location lookup is cancelled if the screen is
        // left before it finishes.
        scope.launch {
            // Permission is checked first, so without it currentDeviceLatLng is never called and
            // the load goes straight to loadAlerts.
            val point = if (hasLocationPermission(context)) currentDeviceLatLng(context) else null
            if (point != null) viewModel.loadNearbyAlerts(point.latitude, point.longitude)
            else viewModel.loadAlerts()
        }
    }

    // Only the NEAR_ME plus CURRENT_LOCATION pair needs a fresh device position; NEAR_HOME, CUSTOM
    // and any other pairing reload through loadAlerts without coordinates from this screen.
    fun refresh() {
        if (selectedFilter == AlertFilter.NEAR_ME && nearbyType == NearbyType.CURRENT_LOCATION) {
            loadNearMe()
        } else {
            viewModel.loadAlerts()
        }
    }

    // The result map is ignored: loadNearMe checks permission again itself, so a denial ends in
    // loadAlerts rather than a location read.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { loadNearMe() }

    // The effect runs again each time the screen re-enters composition, such as on return from
    // AlertDetail or LocationPicker. The flag lives in the ViewModel, and marking it before
    // refresh makes only the first entry load; later entries keep the existing list.
    LaunchedEffect(Unit) {
        if (!viewModel.isInitialLoadDone()) {
            viewModel.markInitialLoadDone()
            refresh()
        }
    }

    SiAlertaBackground {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = ComposableSingletonsAlertListScreen.titleLambda,
                    actions = {
                        IconButton(
                            onClick = { refresh() },
                            content = ComposableSingletonsAlertListScreen.refreshIconLambda
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onPrimary,
                        actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            },
            bottomBar = {
                BottomNavBar(navController = navController, selectedItem = BottomNavItem.AlertsItem)
            },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { navController.navigate(AlertCreate) },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    content = ComposableSingletonsAlertListScreen.newAlertIconLambda
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // Origen de la búsqueda
                val custom = customLocation
                // For example, a custom point of -34.60372, -58.38161 gives "Ubicación elegida
                // (-34.6037, -58.3816)". format uses the default locale, so a Spanish locale shows
                // decimal commas. CUSTOM with no point yet falls through to the filter-based
                // labels.
                val sourceLabel = when {
                    nearbyType == NearbyType.CUSTOM && custom != null ->
                        "Ubicación elegida (%.4f, %.4f)".format(custom.first, custom.second)
                    selectedFilter == AlertFilter.NEAR_HOME -> "Cerca de mi hogar"
                    else -> "Cerca de mí"
                }
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the chip only toggles the option list below; it never starts a load.
                    AssistChip(
                        onClick = { showLocationOptions = !showLocationOptions },
                        label = { Text(sourceLabel) },
                        leadingIcon = { Icon(Icons.Default.LocationOn, null, Modifier.size(18.dp)) },
                        trailingIcon = { Icon(Icons.Default.ArrowDropDown, null) },
                        colors = AssistChipDefaults.assistChipColors(
                            containerColor = MaterialTheme.colorScheme.surface
                        )
                    )
                    // Shown only while the label reflects a custom point. It returns to the device
                    // position, and the load comes from loadNearMe, which falls back to loadAlerts
                    // without prompting when permission is missing.
                    if (nearbyType == NearbyType.CUSTOM && custom != null) {
                        IconButton(
                            onClick = {
                                viewModel.setNearbyType(NearbyType.CURRENT_LOCATION)
                                viewModel.setFilterWithoutReload(AlertFilter.NEAR_ME)
                                loadNearMe()
                            },
                            content = ComposableSingletonsAlertListScreen.clearFilterIconLambda
                        )
                    }
                }

                if (showLocationOptions) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // With permission, it loads straight away; without it, nothing loads until
                        // the user answers the dialog at the end of this function.
                        Card(
                            onClick = {
                                showLocationOptions = false
                                viewModel.setNearbyType(NearbyType.CURRENT_LOCATION)
                                viewModel.setFilterWithoutReload(AlertFilter.NEAR_ME)
                                if (hasLocationPermission(context)) loadNearMe()
                                else showPermissionDialog = true
                            },
                            content = ComposableSingletonsAlertListScreen.currentLocationOptionLambda
                        )
                        // No load call is made here; any reload after switching to home is left to
                        // selectFilter.
                        Card(
                            onClick = {
                                showLocationOptions = false
                                viewModel.setNearbyType(NearbyType.HOME)
                                viewModel.selectFilter(AlertFilter.NEAR_HOME)
                            },
                            content = ComposableSingletonsAlertListScreen.homeOptionLambda
                        )
                        // The nearby type is set before leaving, but the label stays filter-based
                        // until customLocation receives a point from the picker.
                        Card(
                            onClick = {
                                showLocationOptions = false
                                viewModel.setNearbyType(NearbyType.CUSTOM)
                                navController.navigate(LocationPicker)
                            },
                            content = ComposableSingletonsAlertListScreen.pickLocationOptionLambda
                        )
                    }
                }

                // Filtros de tiempo: tocar el activo lo quita (sin límite de tiempo)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The chip order follows the enum's declaration order. toggleTimeFilter runs
                    // before reloadWithTimeFilter, so the reload sees the new selection; tapping
                    // the same chip twice in a row toggles it off and reloads again.
                    TimeFilter.entries.forEach { filter ->
                        FilterChip(
                            selected = selectedTimeFilter == filter,
                            onClick = {
                                viewModel.toggleTimeFilter(filter)
                                viewModel.reloadWithTimeFilter()
                            },
                            label = { Text(filter.label) },
                            colors = FilterChipDefaults.filterChipColors(
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        )
                    }
                }

                // weight(1f) gives the list only the height left after the source row and chips,
                // so those stay fixed while the list scrolls.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // The delegated uiState is copied into a local so it can be smart-cast to
                    // Error and Success inside the branches.
                    when (val state = uiState) {
                        AlertListUiState.Loading -> LoadingView("alertas")
                        // An empty result offers creating an alert, the same route as the floating
                        // button.
                        AlertListUiState.Empty -> CenteredMessage("No hay alertas en esta zona") {
                            Button(
                                onClick = { navController.navigate(AlertCreate) },
                                content = ComposableSingletonsAlertListScreen.createAlertButtonLambda
                            )
                        }
                        is AlertListUiState.Error -> CenteredMessage(state.message) {
                            // Retry goes through refresh, so it repeats the same choice between a
                            // device-position load and loadAlerts that failed.
                            Button(
                                onClick = { refresh() },
                                content = ComposableSingletonsAlertListScreen.retryButtonLambda
                            )
                        }
                        is AlertListUiState.Success -> LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Keying by id keeps each card's identity when the list changes;
                            // LazyColumn rejects duplicate keys, so ids must be unique within the
                            // list.
                            items(state.alerts, key = { it.id }) { alert ->
                                AlertCard(alert) { navController.navigate(AlertDetail(alert.id)) }
                            }
                        }
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold, so it appears over the whole screen. Allow opens the system
    // request, whose callback calls loadNearMe. Cancel calls loadAlerts, while the nearby type
    // stays CURRENT_LOCATION and the filter stays NEAR_ME.
    if (showPermissionDialog) {
        AlertDialog(
            onDismissRequest = { showPermissionDialog = false },
            icon = ComposableSingletonsAlertListScreen.permissionIconLambda,
            title = ComposableSingletonsAlertListScreen.permissionTitleLambda,
            text = ComposableSingletonsAlertListScreen.permissionTextLambda,
            confirmButton = {
                TextButton(
                    onClick = {
                        showPermissionDialog = false
                        permissionLauncher.launch(LOCATION_PERMISSIONS)
                    },
                    content = ComposableSingletonsAlertListScreen.allowButtonLambda
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPermissionDialog = false
                        viewModel.loadAlerts()
                    },
                    content = ComposableSingletonsAlertListScreen.cancelButtonLambda
                )
            }
        )
    }
}

/**
 * Shows a message above an action chosen by the caller, centred over the background; onPrimary
 * keeps the text legible on it.
 */
@Composable
private fun CenteredMessage(message: String, action: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(16.dp))
        action()
    }
}

/**
 * Every optional field has a fallback. A null type shows "Alerta", a null title shows "Alerta sin
 * título", a null severity drops the badge and a null address drops the address row. The date is
 * always shown.
 */
@Composable
private fun AlertCard(alert: Alert, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = alert.type?.displayName ?: "Alerta",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
                alert.severity?.let { severity ->
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = severityColor(severity)
                    ) {
                        Text(
                            text = severity.displayName,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // Long titles stop at two lines with an ellipsis, and addresses stop at one, so cards
            // stay close to the same height.
            Text(
                text = alert.title ?: "Alerta sin título",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            alert.location.address?.let { address ->
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Default.LocationOn,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = address,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            Text(
                text = alert.date.format(dateFormatter),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The when is exhaustive over AlertSeverity, so adding a severity fails to compile until it has a
 * colour here.
 */
private fun severityColor(severity: AlertSeverity): Color = when (severity) {
    AlertSeverity.LOW -> SeverityLow
    AlertSeverity.MEDIUM -> SeverityMedium
    AlertSeverity.HIGH -> SeverityHigh
    AlertSeverity.CRITICAL -> SeverityCritical
}
