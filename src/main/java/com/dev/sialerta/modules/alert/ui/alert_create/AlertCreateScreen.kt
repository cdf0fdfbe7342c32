/*
 * Renders the form for a new alert and submits it through AlertCreateViewModel. Type, severity,
 * texts, date and time live in saveable local state. The chosen location, the picked images and
 * the submit state come from the view model's flows, and the location is filled in after the user
 * returns from the LocationPickerForCreate route. submit() checks the inputs and then passes one
 * LocalDateTime, trimmed texts and longitude-first coordinates to createAlert. When the view model
 * reports Success, a LaunchedEffect replaces this screen with the new alert's detail screen.
 * EnumDropdown serves both the type and the severity choice.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import com.dev.sialerta.core.navigation.AlertCreate
import com.dev.sialerta.core.navigation.AlertDetail
import com.dev.sialerta.core.navigation.LocationPickerForCreate
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Here it only decides whether the add-images button is enabled. With 4 images, 4 < 5 keeps the
 * button on; with 5 it turns off.
 */
internal const val MAX_IMAGES = 5

/**
 * Formulario para crear una alerta. La descripción y la ubicación se exigen antes de enviar nada.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertCreateScreen(
    navController: NavController,
    viewModel: AlertCreateViewModel = hiltViewModel()
) {
    // Needed by the platform DatePickerDialog and TimePickerDialog opened below.
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    // Null until the picker route reports a point. It drives the validation, the button label and
    // the address line.
    val selectedLocation by viewModel.selectedLocation.collectAsState()
    val selectedImages by viewModel.selectedImages.collectAsState()

    // Saveable, so the form survives the trip to the location picker.
    var type by rememberSaveable { mutableStateOf(AlertType.THEFT) }
    // Defaults shown on a fresh form are theft and medium severity.
    var severity by rememberSaveable { mutableStateOf(AlertSeverity.MEDIUM) }
    var title by rememberSaveable { mutableStateOf("") }
    var description by rememberSaveable { mutableStateOf("") }
    var date by rememberSaveable { mutableStateOf(LocalDate.now()) }
    // Seconds and nanos are zeroed so the minute shown as HH:mm is exactly what is sent; for
    // example, 14:37:52.3 becomes 14:37.
    var time by rememberSaveable { mutableStateOf(LocalTime.now().withSecond(0).withNano(0)) }
    // Client-side validation message. It wins over a view-model error when both exist, and editing
    // the description or opening the location picker clears it.
    var formError by rememberSaveable { mutableStateOf<String?>(null) }

    // The launcher returns an empty list when the user cancels, and an empty list is ignored.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris -> if (uris.isNotEmpty()) viewModel.addImages(uris) }

    // Keyed on uiState, so the effect restarts on every new state but navigates only on Success.
    // popUpTo with inclusive removes this form from the back stack, so Back on the detail screen
    // does not return to it.
    LaunchedEffect(uiState) {
        // Copied into a local val because a delegated property cannot be smart-cast to Success.
        val state = uiState
        if (state is CreateAlertUiState.Success) {
            navController.navigate(AlertDetail(state.alertId)) {
                popUpTo(AlertCreate) { inclusive = true }
            }
        }
    }

    fun submit() {
        // Local copy for the same reason: selectedLocation is delegated, and the local can be
        // smart-cast after the null check.
        val location = selectedLocation
        // Description is checked first, so when both the description and the location are missing,
        // only the description message shows.
        formError = when {
            description.isBlank() -> "La descripción es obligatoria"
            location == null -> "Selecciona la ubicación de la alerta"
            else -> null
        }
        // The location == null test repeats the when so the compiler treats location as non-null
        // in the call below.
        if (formError != null || location == null) return
        // A title of only spaces is sent as null, and a description " text " is sent as "text".
        // The address and reference go through as the picker produced them.
        viewModel.createAlert(
            date = LocalDateTime.of(date, time),
            title = title.trim().ifBlank { null },
            description = description.trim(),
            severity = severity,
            type = type,
            // GeoJSON order: longitude first
            coordinates = listOf(location.longitude, location.latitude),
            address = location.address,
            reference = location.reference
        )
    }

    // While Loading, the submit button is disabled and shows a spinner, so a second createAlert
    // cannot start from this button.
    val isLoading = uiState is CreateAlertUiState.Loading
    // Either source of error is shown in the same text slot above the submit button.
    val errorMessage = formError ?: (uiState as? CreateAlertUiState.Error)?.message

    SiAlertaBackground {
        // The top bar and the Scaffold are both transparent so the SiAlertaBackground behind them
        // shows through.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Nueva Alerta", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = { navController.navigateUp() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onPrimary,
                        navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                Card(shape = RoundedCornerShape(16.dp)) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Choosing an option replaces the saveable state, and each entry is
                        // labelled with its displayName.
                        EnumDropdown("Tipo de alerta", type, AlertType.entries, { it.displayName }) { type = it }
                        EnumDropdown("Severidad", severity, AlertSeverity.entries, { it.displayName }) { severity = it }

                        OutlinedTextField(
                            value = title,
                            onValueChange = { title = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Título (opcional)") },
                            singleLine = true
                        )
                        // Any edit clears formError, including a location message, until the next
                        // submit.
                        OutlinedTextField(
                            value = description,
                            onValueChange = {
                                description = it
                                formError = null
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Descripción") },
                            minLines = 3
                        )

                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The platform dialog counts months from 0 while LocalDate counts from
                            // 1, hence the -1 going in and +1 coming out. For example, March is
                            // passed as 2, comes back as m = 2 and is stored as month 3.
                            OutlinedButton(
                                onClick = {
                                    DatePickerDialog(
                                        context,
                                        { _, y, m, d -> date = LocalDate.of(y, m + 1, d) },
                                        date.year, date.monthValue - 1, date.dayOfMonth
                                    ).show()
                                },
                                modifier = Modifier.weight(1f)
                            ) {
                                Icon(Icons.Default.CalendarToday, contentDescription = null)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                            }
                            // The last argument true asks for a 24-hour picker, matching the HH:mm
                            // label. LocalTime.of(h, min) again has zero seconds.
                            OutlinedButton(
                                onClick = {
                                    TimePickerDialog(
                                        context,
                                        { _, h, min -> time = LocalTime.of(h, min) },
                                        time.hour, time.minute, true
                                    ).show()
                                },
                                modifier = Modifier.weight(1f)
                            ) {
                                Icon(Icons.Default.Schedule, contentDescription = null)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(time.format(DateTimeFormatter.ofPattern("HH:mm")))
                            }
                        }

                        // Ubicación elegida en LocationPickerForCreate
                        OutlinedButton(
                            onClick = {
                                formError = null
                                navController.navigate(LocationPickerForCreate)
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Icon(Icons.Default.LocationOn, contentDescription = null)
                            Spacer(modifier = Modifier.width(8.dp))
                            // The label switches once the view model holds a location; picking
                            // again overwrites it.
                            Text(if (selectedLocation == null) "Seleccionar ubicación" else "Cambiar ubicación")
                        }
                        // With no address, the point is shown as latitude then longitude to five
                        // decimals. For example, 4.711, -74.0721 reads "4.71100, -74.07210" in a
                        // locale with a dot separator. The order is the reverse of the coordinates
                        // list sent in submit().
                        selectedLocation?.let { location ->
                            Text(
                                text = location.address
                                    ?: "%.5f, %.5f".format(location.latitude, location.longitude),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // The reference line appears only when the picker returned a non-null
                            // reference.
                            location.reference?.let {
                                Text(
                                    text = "Referencia: $it",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }

                        // Imágenes (máximo cinco)
                        OutlinedButton(
                            onClick = { imagePicker.launch("image/*") },
                            enabled = selectedImages.size < MAX_IMAGES,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Icon(Icons.Default.AddPhotoAlternate, contentDescription = null)
                            Spacer(modifier = Modifier.width(8.dp))
                            // The counter shows the current count against MAX_IMAGES, for example
                            // "(2/5)".
                            Text("Agregar imágenes (${selectedImages.size}/$MAX_IMAGES)")
                        }
                        // The thumbnail row is left out entirely while no image is selected.
                        if (selectedImages.isNotEmpty()) {
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                items(selectedImages) { uri ->
                                    Box {
                                        AsyncImage(
                                            model = uri,
                                            contentDescription = "Imagen seleccionada",
                                            modifier = Modifier
                                                .size(80.dp)
                                                .clip(RoundedCornerShape(8.dp)),
                                            contentScale = ContentScale.Crop
                                        )
                                        // Removal goes through the view model; the collected
                                        // selectedImages then recomposes without that URI.
                                        IconButton(
                                            onClick = { viewModel.removeImage(uri) },
                                            modifier = Modifier
                                                .align(Alignment.TopEnd)
                                                .size(28.dp)
                                        ) {
                                            Icon(
                                                Icons.Default.Close,
                                                contentDescription = "Quitar imagen",
                                                tint = Color.White
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        errorMessage?.let {
                            Text(
                                text = it,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        // Only isLoading disables the button; validation runs on each tap inside
                        // submit().
                        Button(
                            onClick = { submit() },
                            enabled = !isLoading,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            if (isLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    strokeWidth = 2.dp,
                                    color = MaterialTheme.colorScheme.onPrimary
                                )
                            } else {
                                Text("Publicar alerta", fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Generic read-only dropdown: the text field only shows optionLabel(selected), and the menu is the
 * only way to change the value. expanded uses plain remember, so an open menu starts closed again
 * after a configuration change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> EnumDropdown(
    label: String,
    selected: T,
    options: List<T>,
    optionLabel: (T) -> String,
    onSelected: (T) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // onExpandedChange toggles the menu when the anchor field is tapped.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // PrimaryNotEditable makes the field an anchor that opens the menu without a keyboard.
        // onValueChange is empty because a readOnly field sends no edits.
        OutlinedTextField(
            value = optionLabel(selected),
            onValueChange = {},
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
        )
        // Dismissing by tapping outside closes the menu and keeps the current selection.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each item reports its option through onSelected and then closes the menu.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionLabel(option)) },
                    onClick = {
                        onSelected(option)
                        expanded = false
                    }
                )
            }
        }
    }
}
