/*
 * Lists the three states of loading an alert for editing: loading, the loaded alert, or an error
 * message.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit

import com.dev.sialerta.modules.alert.data.model.Alert

sealed class AlertEditUiState {
    data object Loading : AlertEditUiState()
    data class Success(val alert: Alert) : AlertEditUiState()
    data class Error(val message: String) : AlertEditUiState()
}
