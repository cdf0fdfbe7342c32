/*
 * Holds the alert list screen state as StateFlows and loads nearby alerts for either a point or
 * the stored home address. `selectFilter`, `loadAlerts` and `reloadWithTimeFilter` choose the
 * source from the selected filter. `NEAR_ME` uses the last coordinates passed to
 * `loadNearbyAlerts` and falls back to home. Both load paths call `GetNearbyAlertsUseCase` with
 * the current time filter and turn its `Result` into `Empty`, `Success` or `Error` on `uiState`. A
 * collector started in `init` keeps `hasHomeAddress` in step with the stored home coordinates. The
 * setters for the filter and the time filter never trigger a load, so callers must request one
 * afterwards.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.utils.AlertQueryDefaults
import com.dev.sialerta.modules.alert.domain.GetNearbyAlertsUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Each public load method launches its own coroutine in `viewModelScope`, so the methods return at
 * once. Nothing cancels an earlier load, so whichever request finishes last writes `uiState`.
 */
class AlertListViewModel @Inject constructor(
    private val getNearbyAlertsUseCase: GetNearbyAlertsUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {

    // Estado de carga inicial
    private var initialLoadDone = false

    // Estado del listado de alertas
    private val _uiState = MutableStateFlow<AlertListUiState>(AlertListUiState.Loading)
    val uiState: StateFlow<AlertListUiState> = _uiState.asStateFlow()

    // Filtro seleccionado (Cerca de mí / Cerca de casa)
    private val _selectedFilter = MutableStateFlow(AlertFilter.NEAR_ME)
    val selectedFilter: StateFlow<AlertFilter> = _selectedFilter.asStateFlow()

    // Ubicación custom seleccionada desde el mapa (lat, lng)
    private val _customLocation = MutableStateFlow<Pair<Double, Double>?>(null)
    val customLocation: StateFlow<Pair<Double, Double>?> = _customLocation.asStateFlow()

    // Coordenadas actuales para refrescar después de cambiar el filtro de tiempo
    private val _currentCoordinates = MutableStateFlow<Pair<Double, Double>?>(null)

    // Tipo de escaneo de cercanía
    private val _nearbyType = MutableStateFlow(NearbyType.CURRENT_LOCATION)
    val nearbyType: StateFlow<NearbyType> = _nearbyType.asStateFlow()

    // Filtro de tiempo — por defecto TODAY
    private val _selectedTimeFilter = MutableStateFlow<TimeFilter?>(TimeFilter.TODAY)
    val selectedTimeFilter: StateFlow<TimeFilter?> = _selectedTimeFilter.asStateFlow()

    // Estado derivado: ¿el usuario tiene dirección de hogar registrada?
    private val _hasHomeAddress = MutableStateFlow(false)
    val hasHomeAddress: StateFlow<Boolean> = _hasHomeAddress.asStateFlow()

    init {
        _uiState.value = AlertListUiState.Loading

        // Observar cambios en las coordenadas de hogar para actualizar _hasHomeAddress en tiempo real.
        viewModelScope.launch {
            userPreferences.addressLatitude
                .combine(userPreferences.addressLongitude) { lat, lng ->
                    Log.d("AlertListVM", "📍 Coordenadas: lat=$lat, lng=$lng")
                    // Reports true only when both values are non-null. `combine` emits only after
                    // each preference flow has emitted at least once, so `hasHomeAddress` keeps
                    // its false default until then.
                    lat != null && lng != null
                }
                .collect { hasAddress ->
                    _hasHomeAddress.value = hasAddress
                    Log.d("AlertListVM", "🏠 hasHomeAddress actualizado: $hasAddress")
                }
        }
    }

    fun isInitialLoadDone() = initialLoadDone
    fun markInitialLoadDone() { initialLoadDone = true }

    fun setNearbyType(type: NearbyType) { _nearbyType.value = type }

    /**
     * Does not reload; call `reloadWithTimeFilter` afterwards to apply the new value.
     */
    fun setTimeFilter(timeFilter: TimeFilter?) {
        _selectedTimeFilter.value = timeFilter
    }

    /** Recarga las alertas cercanas aplicando el filtro de tiempo actual */
    fun reloadWithTimeFilter() {
        viewModelScope.launch {
            when (_selectedFilter.value) {
                AlertFilter.NEAR_ME -> {
                    val coords = _currentCoordinates.value
                    // Coordinates from the last nearby load take priority over the home address,
                    // even when that load used a map location rather than GPS.
                    if (coords != null) {
                        Log.d("AlertListVM", "Recargando alertas cerca con filtro de tiempo")
                        loadNearbyAlerts(coords.first, coords.second)
                    } else if (hasStoredHomeAddress()) {
                        Log.d("AlertListVM", "Sin coords GPS, usando hogar como fallback para filtro de tiempo")
                        loadNearHomeAlerts()
                    } else {
                        Log.w("AlertListVM", "No hay coordenadas disponibles para aplicar el filtro de tiempo")
                        _uiState.value = AlertListUiState.Error(
                            "No hay coordenadas disponibles. Activa el GPS para aplicar el filtro."
                        )
                    }
                }
                AlertFilter.NEAR_HOME -> {
                    Log.d("AlertListVM", "Recargando alertas de casa con filtro de tiempo")
                    // Unlike `loadAlerts`, this path does not set `Loading` first, so the previous
                    // state stays visible until the home query finishes.
                    loadNearHomeAlerts()
                }
            }
        }
    }

    /** Cambia el filtro SIN cargar alertas */
    fun setFilterWithoutReload(filter: AlertFilter) {
        // Only changes the selection; the list keeps showing results for the previous filter until
        // a load is requested.
        _selectedFilter.value = filter
    }

    fun toggleTimeFilter(timeFilter: TimeFilter) {
        // Choosing the active filter again clears it. For example, `TODAY` while `TODAY` is
        // selected gives null, and `TODAY` while null is selected gives `TODAY`.
        _selectedTimeFilter.value = if (_selectedTimeFilter.value == timeFilter) null else timeFilter
    }

    /**
     * Ubicación custom desde el mapa: guarda la coordenada y busca cercanas.
     * Funciona independientemente de si hay dirección de hogar.
     */
    fun setCustomLocation(latitude: Double, longitude: Double) {
        _customLocation.value = Pair(latitude, longitude)
        // Forces `NEAR_ME` so that later reloads follow the custom point, which `loadNearbyAlerts`
        // stores as the current coordinates.
        _selectedFilter.value = AlertFilter.NEAR_ME
        loadNearbyAlerts(latitude, longitude)
    }

    /**
     * Carga inicial de alertas.
     * No asume que existe dirección de hogar; si no hay coordenadas disponibles,
     * muestra un mensaje de error.
     */
    fun loadAlerts() {
        viewModelScope.launch {
            _uiState.value = AlertListUiState.Loading
            when (_selectedFilter.value) {
                AlertFilter.NEAR_ME -> {
                    val coords = _currentCoordinates.value
                    if (coords != null) {
                        loadNearbyAlerts(coords.first, coords.second)
                    } else if (hasStoredHomeAddress()) {
                        // Usar hogar como fallback cuando no se obtuvo la ubicación actual
                        loadNearHomeAlerts()
                    } else {
                        _uiState.value = AlertListUiState.Error(
                            "No se pudo obtener tu ubicacion actual. Activa GPS o registra tu direccion de hogar."
                        )
                    }
                }
                AlertFilter.NEAR_HOME -> {
                    loadNearHomeAlerts()
                }
            }
        }
    }

    fun loadNearbyAlerts(latitude: Double, longitude: Double) {
        viewModelScope.launch {
            _uiState.value = AlertListUiState.Loading
            // Saved before the query runs, so later reloads reuse this point even if this request
            // fails.
            _currentCoordinates.value = Pair(latitude, longitude)
            Log.d("AlertListVM", "Cargando alertas cercanas a: $latitude, $longitude")
            // The time filter is read when the coroutine runs, so a filter change made after this
            // point does not affect this request.
            val hoursAgo = _selectedTimeFilter.value?.hoursFromNow
            Log.d("AlertListVM", "Filtro de tiempo: ${_selectedTimeFilter.value?.label} (${hoursAgo ?: "sin filtro"} horas)")

            // The use case takes longitude before latitude, so the arguments are swapped relative
            // to this method's parameters.
            val result = getNearbyAlertsUseCase(
                longitude,
                latitude,
                AlertQueryDefaults.DEFAULT_RADIUS_METERS,
                50,
                hoursAgo
            )

            // Success with an empty list maps to `Empty` rather than to `Success` with no items. A
            // failure without a message falls back to the fixed text.
            result.fold(
                onSuccess = { alerts ->
                    Log.d("AlertListVM", "Alertas cercanas encontradas: ${alerts.size}")
                    _uiState.value = if (alerts.isEmpty()) {
                        AlertListUiState.Empty
                    } else {
                        AlertListUiState.Success(alerts)
                    }
                },
                onFailure = { error ->
                    Log.e("AlertListVM", "Error al cargar alertas cercanas", error)
                    _uiState.value = AlertListUiState.Error(
                        error.message ?: "Error al cargar alertas cercanas"
                    )
                }
            )
        }
    }

    /**
     * Reads the stored coordinates: _hasHomeAddress is filled by a collector that may not have
     * emitted yet when the first load runs.
     */
    private suspend fun hasStoredHomeAddress() =
        userPreferences.addressLatitude.first() != null && userPreferences.addressLongitude.first() != null

    /**
     * Carga privada de alertas cerca de la dirección de hogar.
     */
    private suspend fun loadNearHomeAlerts() {
        // `first()` takes a single snapshot of each preference and suspends until it emits, so
        // later changes to the address do not affect this load.
        val lat = userPreferences.addressLatitude.first()
        val lng = userPreferences.addressLongitude.first()

        // If either coordinate is missing, no query is made and the error is shown instead.
        if (lat == null || lng == null) {
            _uiState.value = AlertListUiState.Error("No hay dirección registrada. Por favor, actualiza tu perfil.")
            return
        }

        Log.d("AlertListVM", "Cargando alertas cerca de casa: $lat, $lng")
        val hoursAgo = _selectedTimeFilter.value?.hoursFromNow
        Log.d("AlertListVM", "Filtro de tiempo: ${_selectedTimeFilter.value?.label} (${hoursAgo ?: "sin filtro"} horas)")

        // The home coordinates are not written to `_currentCoordinates`. A later `NEAR_ME` reload
        // therefore still uses the last nearby point, or falls back to home again.
        val result = getNearbyAlertsUseCase(
            lng,
            lat,
            AlertQueryDefaults.DEFAULT_RADIUS_METERS,
            50,
            hoursAgo
        )

        result.fold(
            onSuccess = { alerts ->
                Log.d("AlertListVM", "Alertas cerca de casa encontradas: ${alerts.size}")
                _uiState.value = if (alerts.isEmpty()) {
                     AlertListUiState.Empty
                } else {
                     AlertListUiState.Success(alerts)
                }
            },
            onFailure = { error ->
                 Log.e("AlertListVM", "Error al cargar alertas cerca de casa", error)
                 _uiState.value = AlertListUiState.Error(
                    error.message ?: "Error al cargar alertas cerca de casa"
                )
            }
        )
    }

    fun selectFilter(filter: AlertFilter) {
        // The selection is set before `loadAlerts` launches, so the coroutine reads the new
        // filter.
        _selectedFilter.value = filter
        loadAlerts()
    }
}
