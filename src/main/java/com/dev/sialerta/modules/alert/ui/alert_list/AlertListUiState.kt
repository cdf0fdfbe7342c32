/*
 * Represents the alert list screen as one of four states: loading, empty, loaded alerts, or an
 * error message.
 */
package com.dev.sialerta.modules.alert.ui.alert_list

import com.dev.sialerta.modules.alert.data.model.Alert

sealed class AlertListUiState {
    data object Loading : AlertListUiState()
    data object Empty : AlertListUiState()
    data class Success(val alerts: List<Alert>) : AlertListUiState()
    data class Error(val message: String) : AlertListUiState()
}
