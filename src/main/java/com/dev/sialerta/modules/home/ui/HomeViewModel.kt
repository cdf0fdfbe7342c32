/*
 * Drives the home screen: on creation and on each loadHomeData call it checks for a stored user
 * id, resolves a location once, then calls the alerts, KPI and security score use cases and
 * publishes Success or Error through uiState. The location list, its source and the resolved flag
 * persist across reloads, so only the first call asks userLocationResolver and later calls reuse
 * those coordinates. A current GPS fix is also sent to userRepository in a separate coroutine that
 * does not hold up the home data.
 */
package com.dev.sialerta.modules.home.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.location.LocationSource
import com.dev.sialerta.core.location.ResolvedLocation
import com.dev.sialerta.core.location.UserLocationResolver
import com.dev.sialerta.modules.alert.domain.GetAlertsKpiUseCase
import com.dev.sialerta.modules.alert.domain.GetPrimaryAlertsUseCase
import com.dev.sialerta.modules.alert.domain.GetSecurityScoreUseCase
import com.dev.sialerta.modules.user.data.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val getPrimaryAlertsUseCase: GetPrimaryAlertsUseCase,
    private val getAlertsKpiUseCase: GetAlertsKpiUseCase,
    private val getSecurityScoreUseCase: GetSecurityScoreUseCase,
    private val userPreferences: UserPreferences,
    private val userLocationResolver: UserLocationResolver,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Starts at Loading so observers have a state before the first load finishes; only this class
     * writes it, while consumers read uiState.
     */
    private val _uiState = MutableStateFlow<HomeUiState>(HomeUiState.Loading)
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    val userFirstName: Flow<String?> = userPreferences.firstName

    /**
     * Kept as [longitude, latitude], the same order used when building it and when reading it
     * back; null until a Current or Address result arrives.
     */
    private var currentLocation: List<Double>? = null
    private var locationSource: LocationSource? = null
    /**
     * Set after the first resolve whatever its outcome, so an Unavailable result is not retried on
     * later reloads of this instance.
     */
    private var locationResolved = false

    init {
        loadHomeData()
    }

    fun loadHomeData() {
        // Each call launches a new coroutine and earlier ones are not cancelled, so with
        // overlapping calls the last to finish sets the final state.
        viewModelScope.launch {
            // Solo mostramos "Loading" la primera vez. Si ya tenemos ubicación, forzamos una actualización
            // sin borrar los datos visibles en pantalla.
            if (currentLocation == null) _uiState.value = HomeUiState.Loading

            // getUserId() reads only the stored id at this moment, not later changes.
            val userId = userPreferences.getUserId()
            if (userId == null) {
                _uiState.value = HomeUiState.Error("Usuario no autenticado")
                return@launch
            }

            if (!locationResolved) {
                when (val resolved = userLocationResolver.resolve()) {
                    is ResolvedLocation.Current -> {
                        // Longitude goes first: lat -12.05, lng -77.04 becomes [-77.04, -12.05].
                        currentLocation = listOf(resolved.lng, resolved.lat)
                        locationSource = LocationSource.CURRENT
                        // Persiste en segundo plano la ubicación GPS actual.
                        // No bloquea la UI; el resultado se ignora.
                        viewModelScope.launch {
                            userRepository.updateUserLocation(
                                userId = userId,
                                lat = resolved.lat,
                                lng = resolved.lng,
                            )
                        }
                    }
                    is ResolvedLocation.Address -> {
                        currentLocation = listOf(resolved.lng, resolved.lat)
                        locationSource = LocationSource.HOME
                    }
                    // currentLocation stays null, so the use cases get null and every reload
                    // shows Loading again.
                    ResolvedLocation.Unavailable -> {
                        locationSource = null
                    }
                }
                locationResolved = true
            }

            // The three calls run one after another in this coroutine and each yields a Result, so
            // a failure in one does not stop the others.
            val alertsResult = getPrimaryAlertsUseCase(userId, currentLocation)
            val kpiResult = getAlertsKpiUseCase(userId, currentLocation)
            val securityScoreResult = getSecurityScoreUseCase(userId, currentLocation)

            val alerts = alertsResult.getOrNull() ?: emptyList()
            val kpiData = kpiResult.getOrNull() ?: emptyList()
            val securityScore = securityScoreResult.getOrNull()

            // Error appears only when all three come back empty or missing; a partial failure
            // still gives Success with empty lists or a null score. The message is taken from the
            // alerts failure alone, falling back to the generic text.
            if (alerts.isEmpty() && kpiData.isEmpty() && securityScore == null) {
                _uiState.value = HomeUiState.Error(
                    alertsResult.exceptionOrNull()?.message ?: "Error cargando datos"
                )
            } else {
                // Index 1 is latitude and index 0 longitude, matching how the list was built; both
                // stay null when no location was resolved.
                val currentLat = currentLocation?.getOrNull(1)
                val currentLng = currentLocation?.getOrNull(0)

                _uiState.value = HomeUiState.Success(
                    alerts = alerts,
                    kpiData = kpiData,
                    securityScore = securityScore,
                    currentLatitude = currentLat,
                    currentLongitude = currentLng,
                    locationSource = locationSource,
                )
            }
        }
    }

}
