/*
 * Lists the four outcomes a save can report: idle, loading, success, or an error with a message.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit

sealed class AlertEditSaveState {
    data object Idle : AlertEditSaveState()
    data object Loading : AlertEditSaveState()
    data object Success : AlertEditSaveState()
    data class Error(val message: String) : AlertEditSaveState()
}
