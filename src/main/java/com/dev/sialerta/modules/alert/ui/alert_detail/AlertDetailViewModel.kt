/*
 * Backs an alert detail screen: it loads one alert and lets the user delete it or create, edit and
 * remove its comments through injected use cases. Three independent state flows carry the screen
 * content, the delete progress and the progress of comment operations. Each action launches in
 * viewModelScope, sets its flow to Loading, then writes Success or Error from the use case result,
 * with a fixed Spanish fallback when the failure has no message. A successful comment change calls
 * loadAlert again, so uiState passes through Loading and then holds the fresh alert.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.modules.alert.domain.DeleteAlertUseCase
import com.dev.sialerta.modules.alert.domain.GetAlertByIdUseCase
import com.dev.sialerta.modules.alert_comment.domain.CreateAlertCommentUseCase
import com.dev.sialerta.modules.alert_comment.domain.DeleteAlertCommentUseCase
import com.dev.sialerta.modules.alert_comment.domain.UpdateAlertCommentUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AlertDetailViewModel @Inject constructor(
    private val getAlertByIdUseCase: GetAlertByIdUseCase,
    private val deleteAlertUseCase: DeleteAlertUseCase,
    private val createCommentUseCase: CreateAlertCommentUseCase,
    private val updateCommentUseCase: UpdateAlertCommentUseCase,
    private val deleteCommentUseCase: DeleteAlertCommentUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows progress until the first loadAlert call finishes.
     */
    private val _uiState = MutableStateFlow<AlertDetailUiState>(AlertDetailUiState.Loading)
    val uiState: StateFlow<AlertDetailUiState> = _uiState.asStateFlow()

    // Estado del usuario actual
    val currentUserId: StateFlow<String> = userPreferences.userId
        .map { it ?: "" }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    // Estado de operación de eliminación
    private val _deleteState = MutableStateFlow<DeleteAlertState>(DeleteAlertState.Idle)
    /**
     * Kept apart from uiState so a failed delete reports its error without replacing the loaded
     * alert with an error screen.
     */
    val deleteState: StateFlow<DeleteAlertState> = _deleteState.asStateFlow()

    // Estado de operación de comentarios
    private val _commentOperationState = MutableStateFlow<CommentOperationState>(CommentOperationState.Idle)
    /**
     * Create, update and delete comment all write to this single flow, so it shows whichever
     * operation wrote last.
     */
    val commentOperationState: StateFlow<CommentOperationState> = _commentOperationState.asStateFlow()

    /**
     * Carga los detalles de una alerta específica de forma asíncrona.
     */
    fun loadAlert(alertId: String) {
        viewModelScope.launch {
            // Set on every call, including reloads after comment changes, so the screen briefly
            // shows Loading instead of the previous alert.
            _uiState.value = AlertDetailUiState.Loading

            getAlertByIdUseCase(alertId)
                .onSuccess { alert ->
                    _uiState.value = AlertDetailUiState.Success(alert)
                }
                .onFailure { error ->
                    _uiState.value = AlertDetailUiState.Error(
                        error.message ?: "Error al cargar la alerta"
                    )
                }
        }
    }

    /**
     * Elimina la alerta actual
     */
    fun deleteAlert(alertId: String) {
        viewModelScope.launch {
            // Success or Error stays here until resetDeleteState runs, and StateFlow hands that
            // latest value to any new collector, so it is seen again after resubscribing.
            _deleteState.value = DeleteAlertState.Loading

            deleteAlertUseCase(alertId)
                .onSuccess {
                    _deleteState.value = DeleteAlertState.Success
                }
                .onFailure { error ->
                    _deleteState.value = DeleteAlertState.Error(
                        error.message ?: "Error al eliminar la alerta"
                    )
                }
        }
    }

    /**
     * Resetea el estado de eliminación
     */
    fun resetDeleteState() {
        // Call this after the UI has handled Success or Error so the outcome is not acted on
        // twice.
        _deleteState.value = DeleteAlertState.Idle
    }

    /**
     * Reintenta la carga de los detalles de la alerta
     */
    fun retry(alertId: String) {
        // Same as loadAlert; no other state is cleared, so deleteState and commentOperationState
        // keep their values.
        loadAlert(alertId)
    }

    /**
     * Crea un comentario nuevo en la alerta
     */
    fun createComment(alertId: String, text: String, imageUris: List<Uri>) {
        viewModelScope.launch {
            // The use case receives the image URIs as given; an empty list means a comment with
            // text only.
            _commentOperationState.value = CommentOperationState.Loading

            createCommentUseCase(alertId, text, imageUris)
                .onSuccess {
                    _commentOperationState.value = CommentOperationState.Success
                    // loadAlert launches its own coroutine and returns at once, so Success is
                    // already set while uiState is still moving through Loading.
                    loadAlert(alertId) // Recargar datos
                }
                .onFailure { error ->
                    _commentOperationState.value = CommentOperationState.Error(
                        error.message ?: "Error al crear comentario"
                    )
                }
        }
    }

    /**
     * Actualiza un comentario existente
     */
    fun updateComment(
        alertId: String,
        commentId: String,
        text: String,
        existingImageIds: List<String>,
        newImageUris: List<Uri>
    ) {
        viewModelScope.launch {
            _commentOperationState.value = CommentOperationState.Loading

            // Both image lists are passed on unchanged; which images survive the edit is decided
            // by the use case.
            updateCommentUseCase(alertId, commentId, text, existingImageIds, newImageUris)
                .onSuccess {
                    _commentOperationState.value = CommentOperationState.Success
                    loadAlert(alertId) // Recargar datos
                }
                .onFailure { error ->
                    _commentOperationState.value = CommentOperationState.Error(
                        error.message ?: "Error al actualizar comentario"
                    )
                }
        }
    }

    /**
     * Elimina un comentario
     */
    fun deleteComment(alertId: String, commentId: String) {
        viewModelScope.launch {
            _commentOperationState.value = CommentOperationState.Loading

            deleteCommentUseCase(alertId, commentId)
                .onSuccess {
                    _commentOperationState.value = CommentOperationState.Success
                    // Reloads the whole alert rather than removing the comment locally, so the
                    // displayed list always matches what the use case returns.
                    loadAlert(alertId) // Recargar datos
                }
                .onFailure { error ->
                    _commentOperationState.value = CommentOperationState.Error(
                        error.message ?: "Error al eliminar comentario"
                    )
                }
        }
    }

    /**
     * Resetea el estado de operación de comentarios
     */
    fun resetCommentOperationState() {
        // Returns to Idle so a later Success or Error is a new value that collectors observe.
        _commentOperationState.value = CommentOperationState.Idle
    }
}
