/*
 * States of a comment operation: idle, loading, success with no payload, or an error with a
 * message.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

sealed class CommentOperationState {
    data object Idle : CommentOperationState()
    data object Loading : CommentOperationState()
    data object Success : CommentOperationState()
    data class Error(val message: String) : CommentOperationState()
}
