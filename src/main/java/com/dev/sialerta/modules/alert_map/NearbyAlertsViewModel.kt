package com.dev.sialerta.modules.alert_map

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.location.LocationSource
import com.dev.sialerta.core.location.ResolvedLocation
import com.dev.sialerta.core.location.UserLocationResolver
import com.dev.sialerta.core.utils.AlertQueryDefaults
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.domain.GetNearbyAlertsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel para manejar el estado de las alertas cercanas en el mapa
 */
@HiltViewModel
class NearbyAlertsViewModel @Inject constructor(
    private val getNearbyAlertsUseCase: GetNearbyAlertsUseCase,
    private val userLocationResolver: UserLocationResolver,
) : ViewModel() {

    // Estado de carga y datos del mapa
    private val _uiState = MutableStateFlow<NearbyAlertsUiState>(NearbyAlertsUiState.Idle)
    val uiState: StateFlow<NearbyAlertsUiState> = _uiState.asStateFlow()

    // Alerta seleccionada
    private val _selectedAlert = MutableStateFlow<Alert?>(null)
    val selectedAlert: StateFlow<Alert?> = _selectedAlert.asStateFlow()

    // Filtro de tiempo seleccionado
    private val _selectedTimeFilter = MutableStateFlow(TimeFilter.TODAY)
    val selectedTimeFilter: StateFlow<TimeFilter> = _selectedTimeFilter.asStateFlow()

    // Guardar última ubicación para recargar con otro filtro
    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null

    // La carga en curso, cancelada cuando empieza otra
    private var loadJob: Job? = null

    // Calcula las horas transcurridas desde las 00:00 del día actual
    private fun hoursElapsedSinceMidnight(): Double {
        val now = Calendar.getInstance()
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Milliseconds since local midnight divided by 3,600,000 per hour; at 06:30 this gives
        // 6.5.
        return (now.timeInMillis - midnight.timeInMillis).toDouble() / 3_600_000.0
    }

    // Carga inicial o recarga de alertas cercanas
    // Usa el filtro de tiempo actualmente seleccionado
    fun loadNearbyAlerts(
        latitude: Double,
        longitude: Double,
        maxDistance: Int = AlertQueryDefaults.DEFAULT_RADIUS_METERS,
        limit: Int = 20,
        hours: Double = if (_selectedTimeFilter.value == TimeFilter.TODAY) {
            // This default is evaluated on each call. TODAY therefore means since local midnight
            // rather than the enum's 24 hours, and is near 0 just after midnight.
            hoursElapsedSinceMidnight()
        } else {
            _selectedTimeFilter.value.hours
        }
    ) {
        // The location is saved before the request so changeTimeFilter can reload even if this
        // load fails.
        lastLatitude = latitude
        lastLongitude = longitude

        // An earlier load still in flight is cancelled, so only the newest request sets uiState.
        // The use case returns that cancellation as a failure, so ensureActive ends the old load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            Log.d("NearbyAlertsVM", "=== INICIANDO CARGA DE ALERTAS CERCANAS ===")
            Log.d("NearbyAlertsVM", "Latitude: $latitude, Longitude: $longitude")
            Log.d("NearbyAlertsVM", "MaxDistance: $maxDistance, Limit: $limit, Hours: $hours")

            _uiState.value = NearbyAlertsUiState.Loading

            getNearbyAlertsUseCase(
                longitude = longitude,
                latitude = latitude,
                maxDistance = maxDistance,
                limit = limit,
                hours = hours
            ).also { ensureActive() }.onSuccess { alerts ->
                Log.d("NearbyAlertsVM", "✅ ÉXITO: Se recibieron ${alerts.size} alertas")
                alerts.forEachIndexed { index, alert ->
                    Log.d("NearbyAlertsVM", "Alerta $index: ${alert.title} - ${alert.location.coordinates}")
                }
                _uiState.value = NearbyAlertsUiState.Success(alerts)
            }.onFailure { error ->
                Log.e("NearbyAlertsVM", "❌ ERROR al cargar alertas: ${error.message}", error)
                // A failure without a message falls back to this fixed text, so Error always has
                // something to show.
                _uiState.value = NearbyAlertsUiState.Error(
                    error.message ?: "Error al cargar alertas cercanas"
                )
            }
        }
    }

    // Selecciona una alerta para mostrar su información
    fun selectAlert(alert: Alert?) {
        Log.d("NearbyAlertsVM", "Alerta seleccionada: ${alert?.title ?: "null"}")
        _selectedAlert.value = alert
    }

    // Recarga las alertas
    fun refreshAlerts(latitude: Double, longitude: Double) {
        Log.d("NearbyAlertsVM", "Refrescando alertas...")
        // This uses every default: 1000 m, 20 alerts, and hours from the current filter.
        loadNearbyAlerts(latitude, longitude)
    }

    // Recarga las alertas cuando cambia el viewport visible del mapa
    fun loadAlertsForViewport(latitude: Double, longitude: Double, radius: Int) {
        Log.d("NearbyAlertsVM", "Viewport cambió → recargando alertas con radio ${radius}m")
        // Only the distance follows the viewport; the limit stays at 20 and the hours follow the
        // filter.
        loadNearbyAlerts(latitude = latitude, longitude = longitude, maxDistance = radius)
    }

    // Cambia el filtro de tiempo y recarga las alertas con el nuevo filtro
    fun changeTimeFilter(filter: TimeFilter) {
        // The filter is stored first so it still applies to the first load. Before any location
        // has been loaded this returns without requesting.
        _selectedTimeFilter.value = filter
        // Recargar con el filtro de tiempo mediante la ubicación previa
        val lat = lastLatitude ?: return
        val lon = lastLongitude ?: return
        loadNearbyAlerts(latitude = lat, longitude = lon)
    }

    // Fuente de ubicación resuelta
    private val _locationSource = MutableStateFlow<LocationSource?>(null)
    val locationSource: StateFlow<LocationSource?> = _locationSource.asStateFlow()

    fun setLocationSource(source: LocationSource?) {
        _locationSource.value = source
    }

    // Resuelve la ubicación del usuario
    suspend fun resolveLocation(): ResolvedLocation = userLocationResolver.resolve()
}
