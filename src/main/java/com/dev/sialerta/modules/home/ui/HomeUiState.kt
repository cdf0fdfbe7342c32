/*
 * Models three home-screen states: loading, loaded data, or an error carrying a message.
 */
package com.dev.sialerta.modules.home.ui

import com.dev.sialerta.core.location.LocationSource
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.data.model.AlertKpiDay
import com.dev.sialerta.modules.alert.data.model.SecurityScoreResponse

sealed class HomeUiState {
    object Loading : HomeUiState()

    /**
     * securityScore may be null and the location fields default to null, so a Success can hold
     * alerts without a score or known position.
     */
    data class Success(
        val alerts: List<Alert>,
        val kpiData: List<AlertKpiDay>,
        val securityScore: SecurityScoreResponse?,
        val currentLatitude: Double? = null,
        val currentLongitude: Double? = null,
        val locationSource: LocationSource? = null
    ) : HomeUiState()

    data class Error(val message: String) : HomeUiState()
}
