package com.dev.sialerta.modules.alert_map

import com.dev.sialerta.modules.alert.data.model.Alert

/**
 * Estado de la UI para las alertas cercanas
 */
sealed class NearbyAlertsUiState {
    /**
     * Idle holds only until the first load, which switches to Loading.
     */
    object Idle : NearbyAlertsUiState()  // Estado inicial
    object Loading : NearbyAlertsUiState()
    data class Success(val alerts: List<Alert>) : NearbyAlertsUiState()
    data class Error(val message: String) : NearbyAlertsUiState()
}
