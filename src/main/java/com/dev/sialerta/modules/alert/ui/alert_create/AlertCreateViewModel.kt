/*
 * Holds the alert-creation screen's state: a chosen location, a capped list of picked image URIs,
 * and a UI state that moves from Idle to Loading to Success or Error. The screen fills the images
 * through the setters, then calls createAlert. createAlert reads the stored user id, uploads the
 * images to get their ids, builds the creation DTO and runs the create use case. Coordinates reach
 * createAlert as arguments, and selectedLocation is not read there. resetState returns the screen
 * to Idle.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.data.remote.file.ApiFileRepository
import com.dev.sialerta.modules.alert.data.dto.AlertLocationDto
import com.dev.sialerta.modules.alert.data.dto.CreateAlertDto
import com.dev.sialerta.modules.alert.domain.CreateAlertUseCase
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlertCreateViewModel @Inject constructor(
    private val createAlertUseCase: CreateAlertUseCase,
    private val userPreferences: UserPreferences,
    private val apiFileRepository: ApiFileRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<CreateAlertUiState>(CreateAlertUiState.Idle)
    val uiState: StateFlow<CreateAlertUiState> = _uiState.asStateFlow()

    private val _selectedLocation = MutableStateFlow<SelectedLocation?>(null)
    val selectedLocation: StateFlow<SelectedLocation?> = _selectedLocation.asStateFlow()

    private val _selectedImages = MutableStateFlow<List<Uri>>(emptyList())
    val selectedImages: StateFlow<List<Uri>> = _selectedImages.asStateFlow()
    
    fun setSelectedLocation(location: SelectedLocation) {
        _selectedLocation.value = location
    }

    fun clearSelectedLocation() {
        _selectedLocation.value = null
    }

    /**
     * New URIs are appended in order and anything past the cap is dropped. With N images already
     * stored, only the first MAX_IMAGES minus N new ones are kept, and duplicates are not
     * filtered.
     */
    fun addImages(uris: List<Uri>) {
        val currentList = _selectedImages.value
        // Límite de 5 imágenes
        _selectedImages.value = (currentList + uris).take(MAX_IMAGES)
    }

    /**
     * Removes every entry equal to the URI, so a URI that was added twice disappears entirely.
     */
    fun removeImage(uri: Uri) {
        _selectedImages.value = _selectedImages.value.filter { it != uri }
    }

    fun createAlert(
        date: LocalDateTime,
        title: String?,
        description: String,
        severity: AlertSeverity,
        type: AlertType,
        coordinates: List<Double>,
        address: String?,
        reference: String?
    ) {
        viewModelScope.launch {
            // Loading is set before the user-id check, so a missing id still moves the state from
            // Loading to Error, with no upload attempted.
            _uiState.value = CreateAlertUiState.Loading
            
            val userId = userPreferences.getUserId()
            if (userId == null) {
                _uiState.value = CreateAlertUiState.Error("Usuario no autenticado")
                return@launch
            }

            try {
                val imagesToUpload = _selectedImages.value
                // An empty selection skips the file repository and sends an empty images list. If
                // uploadImages throws, the alert is never created and the catch below reports the
                // error.
                val imageIds = if (imagesToUpload.isNotEmpty()) {
                    apiFileRepository.uploadImages(imagesToUpload)
                } else {
                    emptyList()
                }

                val location = AlertLocationDto(
                    coordinates = coordinates,
                    address = address,
                    reference = reference
                )

                val createAlertDto = CreateAlertDto(
                    userId = userId,
                    location = location,
                    date = date,
                    title = title,
                    description = description,
                    severity = severity,
                    type = type,
                    images = imageIds
                )

                val result = createAlertUseCase(createAlertDto)

                // Failures the use case returns as a Result are handled here. The catch below only
                // gets exceptions thrown directly, such as from the image upload.
                result.fold(
                    onSuccess = { alert ->
                        _uiState.value = CreateAlertUiState.Success(alert.id)
                    },
                    onFailure = { error ->
                        _uiState.value = CreateAlertUiState.Error(
                            error.message ?: "Error al crear la alerta"
                        )
                    }
                )
            } catch (e: Exception) {
                _uiState.value = CreateAlertUiState.Error(e.message ?: "Error al subir las imgenes")
            }
        }
    }

    /**
     * Clears a finished Success or Error so the form can be used again. The selected location and
     * images are left unchanged.
     */
    fun resetState() {
        _uiState.value = CreateAlertUiState.Idle
    }
}
