/*
 * Create-alert screen states: idle, in progress, succeeded with the new alert's id, or failed with
 * a message.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

sealed class CreateAlertUiState {
    data object Idle : CreateAlertUiState()
    data object Loading : CreateAlertUiState()
    data class Success(val alertId: String) : CreateAlertUiState()
    data class Error(val message: String) : CreateAlertUiState()
}
