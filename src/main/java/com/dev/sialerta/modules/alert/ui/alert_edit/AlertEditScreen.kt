/*
 * Lets the user edit the title, description and images of one alert, keeping the view model as the
 * only holder of all edited values. Each of six view model flows is collected into Compose state;
 * every edit goes straight back through a view model call, so the screen keeps no copy of the
 * form. The loading state picks a spinner, an error with retry, or the form. Already stored images
 * are listed by id and new ones by the Uri the picker returns. A save that reaches Success is
 * reset and then closes the screen.
 */
package com.dev.sialerta.modules.alert.ui.alert_edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dev.sialerta.core.di.NetworkModule
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.modules.common.ui.view.LoadingView

/**
 * Edición de título, descripción e imágenes de una alerta propia. Los límites de texto y de
 * imágenes los aplica el ViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertEditScreen(
    navController: NavController,
    alertId: String,
    viewModel: AlertEditViewModel = hiltViewModel()
) {
    // Every field below comes from the view model, so text and image lists persist for as long as
    // the view model does.
    val uiState by viewModel.uiState.collectAsState()
    val saveState by viewModel.saveState.collectAsState()
    val title by viewModel.title.collectAsState()
    val description by viewModel.description.collectAsState()
    val existingImageIds by viewModel.existingImageIds.collectAsState()
    val newImages by viewModel.newImages.collectAsState()

    // addImages descarta lo que pase del máximo de cinco imágenes.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris -> viewModel.addImages(uris) }

    // Keyed on alertId, so the load runs on first composition and again only if the id changes,
    // not on every recomposition.
    LaunchedEffect(alertId) { viewModel.loadAlert(alertId) }

    // Runs on each change of saveState; the Loading and Error values fall through and are handled
    // by the form itself.
    LaunchedEffect(saveState) {
        if (saveState is AlertEditSaveState.Success) {
            // The Success value is cleared before leaving, so a stale Success cannot trigger a
            // second pop if this effect runs again with the same view model.
            viewModel.resetSaveState()
            navController.popBackStack()
        }
    }

    // One flag drives three places: it disables the add button and the save button, and it swaps
    // the save label for a spinner.
    val saving = saveState is AlertEditSaveState.Loading
    // Counts kept and newly picked images together. For example, 3 stored ids plus 2 picked Uris
    // give 5, which the header shows against MAX_IMAGES and the add button compares with it.
    val imageCount = existingImageIds.size + newImages.size

    SiAlertaBackground {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Editar alerta", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        titleContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                // The delegated uiState is copied into a local so that the branches can smart-cast
                // it, for example to read state.message.
                when (val state = uiState) {
                    is AlertEditUiState.Loading -> LoadingView("alerta")
                    is AlertEditUiState.Error -> Column(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(state.message, color = MaterialTheme.colorScheme.onBackground)
                        // Retry repeats the same load with the same alertId.
                        Button(onClick = { viewModel.loadAlert(alertId) }, modifier = Modifier.padding(top = 12.dp)) {
                            Text("Reintentar")
                        }
                    }
                    is AlertEditUiState.Success -> Card(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        shape = RoundedCornerShape(16.dp)
                    ) {
                        // The column scrolls because a long description plus the image row can be
                        // taller than the card.
                        Column(
                            modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // The counter only shows the current length against 100; this field
                            // does not cut input itself.
                            OutlinedTextField(
                                value = title,
                                onValueChange = viewModel::onTitleChange,
                                label = { Text("Título") },
                                supportingText = { Text("${title.length}/100") },
                                singleLine = true,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // Same as the title: the /500 text is display only, and minLines keeps
                            // room for four lines even when empty.
                            OutlinedTextField(
                                value = description,
                                onValueChange = viewModel::onDescriptionChange,
                                label = { Text("Descripción") },
                                supportingText = { Text("${description.length}/500") },
                                minLines = 4,
                                modifier = Modifier.fillMaxWidth()
                            )
                            Text(
                                "Imágenes ($imageCount/${AlertEditViewModel.MAX_IMAGES})",
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.Bold
                            )
                            // Skipping the row when there are no images avoids an empty block
                            // taking space in the spaced column.
                            if (imageCount > 0) {
                                Row(
                                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    // Stored images are known only by id; NetworkModule.fileUrl
                                    // turns each one into the URL given to the loader, and removal
                                    // passes back that id.
                                    existingImageIds.forEach { id ->
                                        EditImageThumb(NetworkModule.fileUrl(id), "Imagen de la alerta") {
                                            viewModel.removeExistingImage(id)
                                        }
                                    }
                                    // New images go to the loader as their Uri and are always
                                    // listed after the stored ones.
                                    newImages.forEach { uri ->
                                        EditImageThumb(uri, "Imagen nueva") { viewModel.removeNewImage(uri) }
                                    }
                                }
                            }
                            OutlinedButton(
                                onClick = { imagePicker.launch("image/*") },
                                enabled = imageCount < AlertEditViewModel.MAX_IMAGES && !saving
                            ) {
                                // The icon has no description because the text beside it already
                                // labels the button.
                                Icon(Icons.Default.AddPhotoAlternate, contentDescription = null)
                                Text("Agregar imágenes", modifier = Modifier.padding(start = 8.dp))
                            }
                            (saveState as? AlertEditSaveState.Error)?.let {
                                // A failed save shows its message here and keeps showing it until
                                // saveState changes, for example on the next save attempt.
                                Text(it.message, color = MaterialTheme.colorScheme.error)
                            }
                            // The button is blocked only while saving; whether the title or
                            // description is empty is not checked here.
                            Button(
                                onClick = { viewModel.saveAlert(alertId) },
                                enabled = !saving,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // The spinner takes the label's place, so the button keeps its
                                // width while a save is running.
                                if (saving) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = MaterialTheme.colorScheme.onPrimary,
                                        strokeWidth = 2.dp
                                    )
                                } else {
                                    Text("Guardar")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A thumbnail with a remove button on top. The model is typed Any so that both a URL string and a
 * Uri can be passed to the same Coil loader.
 */
@Composable
private fun EditImageThumb(model: Any, description: String, onRemove: () -> Unit) {
    Box {
        // The image is cropped to fill a fixed 96 dp square with rounded corners, so pictures of
        // any shape line up in the row.
        AsyncImage(
            model = model,
            contentDescription = description,
            modifier = Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // The remove button sits in the top-end corner of the Box, drawn over the image.
        IconButton(onClick = onRemove, modifier = Modifier.size(28.dp).align(Alignment.TopEnd)) {
            Icon(Icons.Default.Close, contentDescription = "Quitar imagen", tint = MaterialTheme.colorScheme.error)
        }
    }
}
