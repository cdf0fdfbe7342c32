/*
 * Runs an alert edit form. loadAlert fetches the alert and copies its title, description and image
 * IDs into editable flows, which the UI then changes through the setters and the image add and
 * remove methods. saveAlert uploads any picked local images, adds their returned IDs after the
 * kept existing ones, and sends the update. Load progress goes to uiState and save progress to
 * saveState. A save never changes uiState.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit

import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dev.sialerta.core.data.remote.file.ApiFileRepository
import com.dev.sialerta.modules.alert.data.dto.UpdateAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.domain.GetAlertByIdUseCase
import com.dev.sialerta.modules.alert.domain.UpdateAlertUseCase
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AlertEditViewModel @Inject constructor(
    private val getAlertByIdUseCase: GetAlertByIdUseCase,
    private val updateAlertUseCase: UpdateAlertUseCase,
    private val apiFileRepository: ApiFileRepository
) : ViewModel() {

    companion object {
        /**
         * Caps existing plus new images combined; bindEditableFields and addImages both apply it.
         */
        const val MAX_IMAGES = 5
    }

    private val _uiState = MutableStateFlow<AlertEditUiState>(AlertEditUiState.Loading)
    val uiState: StateFlow<AlertEditUiState> = _uiState.asStateFlow()

    private val _saveState = MutableStateFlow<AlertEditSaveState>(AlertEditSaveState.Idle)
    val saveState: StateFlow<AlertEditSaveState> = _saveState.asStateFlow()

    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description.asStateFlow()

    /**
     * Stored image IDs. Removals here stay local until saveAlert sends the remaining list.
     */
    private val _existingImageIds = MutableStateFlow<List<String>>(emptyList())
    val existingImageIds: StateFlow<List<String>> = _existingImageIds.asStateFlow()

    /**
     * Picked local URIs, uploaded only inside saveAlert.
     */
    private val _newImages = MutableStateFlow<List<Uri>>(emptyList())
    val newImages: StateFlow<List<Uri>> = _newImages.asStateFlow()

    fun loadAlert(alertId: String) {
        viewModelScope.launch {
            // Set on every call, so a retry after Error shows progress again.
            _uiState.value = AlertEditUiState.Loading
            getAlertByIdUseCase(alertId).fold(
                onSuccess = { alert ->
                    bindEditableFields(alert)
                    _uiState.value = AlertEditUiState.Success(alert)
                },
                onFailure = { error ->
                    _uiState.value = AlertEditUiState.Error(error.message ?: "Error al cargar la alerta")
                }
            )
        }
    }

    fun onTitleChange(value: String) {
        // Capped at 100 chars on every change; onDescriptionChange caps descriptions at 500.
        _title.value = value.take(100)
    }

    fun onDescriptionChange(value: String) {
        _description.value = value.take(500)
    }

    fun addImages(uris: List<Uri>) {
        // Example: 2 existing and 1 new leave 2 slots. Adding 3 URIs gives a 4-item list, which is
        // cut to 1 + 2 = 3 items, so the extra URI is dropped.
        val availableSlots = (MAX_IMAGES - _existingImageIds.value.size - _newImages.value.size).coerceAtLeast(0)
        if (availableSlots == 0) return
        _newImages.value = (_newImages.value + uris).take(_newImages.value.size + availableSlots)
    }

    fun removeExistingImage(imageId: String) {
        // Removes every match. An unknown ID leaves the list as it was.
        _existingImageIds.value = _existingImageIds.value.filterNot { it == imageId }
    }

    fun removeNewImage(uri: Uri) {
        _newImages.value = _newImages.value.filterNot { it == uri }
    }

    fun saveAlert(alertId: String) {
        // Checked before launching, so a blank description reports Error without passing through
        // Loading and without uploading anything.
        val currentDescription = _description.value.trim()
        if (currentDescription.isBlank()) {
            _saveState.value = AlertEditSaveState.Error("La descripción es obligatoria")
            return
        }

        viewModelScope.launch {
            _saveState.value = AlertEditSaveState.Loading
            try {
                // Uploads first because the update needs the server IDs. If uploadImages throws,
                // the catch reports it and no update is sent.
                val uploadedIds = if (_newImages.value.isNotEmpty()) {
                    apiFileRepository.uploadImages(_newImages.value)
                } else {
                    emptyList()
                }

                // A blank title is sent as null. Existing IDs come before the newly uploaded ones.
                val dto = UpdateAlertDto(
                    title = _title.value.trim().ifBlank { null },
                    description = currentDescription,
                    images = _existingImageIds.value + uploadedIds
                )

                updateAlertUseCase(alertId, dto).fold(
                    onSuccess = { _saveState.value = AlertEditSaveState.Success },
                    onFailure = { error ->
                        _saveState.value = AlertEditSaveState.Error(
                            error.message ?: "Error al actualizar la alerta"
                        )
                    }
                )
            } catch (e: Exception) {
                // This also catches exceptions thrown by the update call, but they all fall back
                // to the upload message.
                _saveState.value = AlertEditSaveState.Error(e.message ?: "Error al subir las imágenes")
            }
        }
    }

    fun resetSaveState() {
        // StateFlow ignores a value equal to its current one, so resetting to Idle lets an
        // identical Error or Success emit again.
        _saveState.value = AlertEditSaveState.Idle
    }

    private fun bindEditableFields(alert: Alert) {
        // Images are cut to MAX_IMAGES so addImages never starts over the limit. Clearing
        // newImages discards picks from an earlier load.
        _title.value = alert.title.orEmpty()
        _description.value = alert.description
        _existingImageIds.value = alert.images.orEmpty().take(MAX_IMAGES)
        _newImages.value = emptyList()
    }
}
