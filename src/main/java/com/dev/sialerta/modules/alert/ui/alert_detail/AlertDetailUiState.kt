/*
 * Detail screen states with no idle case: loading, a loaded Alert, or an error message to show.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import com.dev.sialerta.modules.alert.data.model.Alert

sealed class AlertDetailUiState {
    data object Loading : AlertDetailUiState()
    data class Success(val alert: Alert) : AlertDetailUiState()
    data class Error(val message: String) : AlertDetailUiState()
}
