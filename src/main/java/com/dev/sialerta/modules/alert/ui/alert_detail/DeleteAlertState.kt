/*
 * Delete-alert states; only Error carries data, a message, while the other three are singletons.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

sealed class DeleteAlertState {
    data object Idle : DeleteAlertState()
    data object Loading : DeleteAlertState()
    data object Success : DeleteAlertState()
    data class Error(val message: String) : DeleteAlertState()
}
