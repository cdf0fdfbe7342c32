/*
 * Renders one alert with its images and comments, and lets the user publish, edit and delete
 * comments and, on their own alert, edit or delete it. The alert is loaded once per alertId, and
 * four ViewModel flows are collected as state. Each action calls a ViewModel method and gets its
 * result back through deleteState or commentOperationState. A LaunchedEffect handles that result
 * and then resets the state to its neutral value. pendingOperation links a comment Success to the
 * snackbar text, and selectedImageId is shared by every thumbnail and the enlarged-image dialog.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.di.NetworkModule
import com.dev.sialerta.core.navigation.AlertEdit
import com.dev.sialerta.core.ui.theme.SeverityCritical
import com.dev.sialerta.core.ui.theme.SeverityHigh
import com.dev.sialerta.core.ui.theme.SeverityLow
import com.dev.sialerta.core.ui.theme.SeverityMedium
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.core.ui.theme.TextVariant
import com.dev.sialerta.core.utils.DateTimeUtils
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import com.dev.sialerta.modules.common.ui.view.LoadingView
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Shared by the alert card and every comment card, so both show day/month/year and a 24-hour time
 * in the same form.
 */
private val detailDateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

/**
 * Detalle de una alerta con sus imágenes y comentarios. Solo el autor ve las acciones de editar y
 * eliminar, tanto de la alerta como de cada comentario.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertDetailScreen(
    navController: NavController,
    alertId: String,
    viewModel: AlertDetailViewModel = hiltViewModel()
) {
    // uiState drives the body: loading view, error with retry, or the alert list. currentUserId is
    // compared against author ids to decide ownership.
    val uiState by viewModel.uiState.collectAsState()
    val currentUserId by viewModel.currentUserId.collectAsState()
    // These two operation states are watched by the effects below. A Loading value also disables
    // the matching buttons.
    val deleteState by viewModel.deleteState.collectAsState()
    val commentState by viewModel.commentOperationState.collectAsState()

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Kept as a MutableState object rather than a delegated var so it can be handed down to
    // AlertDetailCard, CommentCard and RemoteImage. A tap on any of them writes to it, and the
    // dialog at the end of the screen opens while it is non-empty.
    val selectedImageId = remember { mutableStateOf("") }

    // Draft text and picked images for a new comment. They are cleared only after a publish
    // succeeds, so a failed send keeps them for another try.
    var commentText by remember { mutableStateOf("") }
    var commentImages by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // Inline error shown in the bottom bar. It is cleared each time a new comment operation
    // starts.
    var commentError by remember { mutableStateOf<String?>(null) }
    // Mensaje de la última operación lanzada; el estado Success no dice cuál fue.
    var pendingOperation by remember { mutableStateOf("") }
    // A non-null value opens the edit dialog. editText starts as a copy of that comment's text so
    // the user edits a draft.
    var editingComment by remember { mutableStateOf<AlertComment?>(null) }
    var editText by remember { mutableStateOf("") }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // New picks are appended and the list is capped at the first five. For example, three chosen
    // plus four new gives seven, so the first two new ones are kept and the last two are dropped.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris -> commentImages = (commentImages + uris).take(5) }

    // Keyed on alertId, so recomposition does not reload; only a different id triggers loadAlert
    // again.
    LaunchedEffect(alertId) { viewModel.loadAlert(alertId) }

    // Restarts on every deleteState change. Resetting right away stops the same Success or Error
    // from being handled again.
    LaunchedEffect(deleteState) {
        when (val state = deleteState) {
            is DeleteAlertState.Success -> {
                // After a successful delete the screen pops itself, because the alert it shows no
                // longer exists.
                viewModel.resetDeleteState()
                navController.popBackStack()
            }
            is DeleteAlertState.Error -> {
                viewModel.resetDeleteState()
                // Lanzado aparte para que el reset (que cambia la clave) no cancele el snackbar.
                scope.launch { snackbarHostState.showSnackbar(state.message) }
            }
            else -> Unit
        }
    }

    // Runs for each comment operation result; create, update and delete all share this one state.
    LaunchedEffect(commentState) {
        when (val state = commentState) {
            is CommentOperationState.Success -> {
                // Only a successful publish empties the draft. Edits and deletes leave whatever
                // the user is typing untouched.
                if (pendingOperation == "Comentario publicado") {
                    commentText = ""
                    commentImages = emptyList()
                }
                // The text is copied before the reset. The reset restarts this effect, and the
                // launched snackbar must still show the message of the operation that finished.
                val message = pendingOperation
                viewModel.resetCommentOperationState()
                scope.launch { snackbarHostState.showSnackbar(message) }
            }
            is CommentOperationState.Error -> {
                // Failures go to the inline error text instead of a snackbar, and the draft stays
                // in place.
                commentError = state.message
                viewModel.resetCommentOperationState()
            }
            else -> Unit
        }
    }

    // alert is null in Loading and Error. Every owner check and the bottom bar depend on it.
    val alert = (uiState as? AlertDetailUiState.Success)?.alert
    // The non-empty check stops an unknown current user from matching an alert whose author id is
    // also empty. A null author never matches.
    val isOwnAlert = alert != null && currentUserId.isNotEmpty() && alert.user?.id == currentUserId
    // While any comment operation runs, posting, picking images and the Edit and Delete buttons on
    // comment cards are disabled.
    val commentBusy = commentState is CommentOperationState.Loading

    SiAlertaBackground {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Detalle de la alerta", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                        }
                    },
                    actions = {
                        if (isOwnAlert) {
                            // Editing happens on a separate route, and only the alert id is passed
                            // to it.
                            IconButton(onClick = { navController.navigate(AlertEdit(alertId)) }) {
                                Icon(Icons.Default.Edit, contentDescription = "Editar alerta")
                            }
                            // The delete icon only opens the confirmation dialog. It is disabled
                            // while a delete is Loading, so a second request cannot be started.
                            IconButton(
                                onClick = { showDeleteDialog = true },
                                enabled = deleteState !is DeleteAlertState.Loading
                            ) {
                                Icon(Icons.Default.Delete, contentDescription = "Eliminar alerta")
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        titleContentColor = MaterialTheme.colorScheme.onBackground,
                        actionIconContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            bottomBar = {
                if (alert != null) {
                    // The comment bar exists only once the alert has loaded. A comment cannot be
                    // sent while the screen is loading or showing an error.
                    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 4.dp) {
                        Column(modifier = Modifier.padding(8.dp)) {
                            if (commentBusy) {
                                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                            }
                            commentError?.let {
                                Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                            }
                            if (commentImages.isNotEmpty()) {
                                Row(
                                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    commentImages.forEach { uri ->
                                        Box {
                                            AsyncImage(
                                                model = uri,
                                                contentDescription = "Imagen seleccionada",
                                                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(6.dp)),
                                                contentScale = ContentScale.Crop
                                            )
                                            // Removing by value drops only the first matching Uri.
                                            // If the same image was picked twice, one copy stays.
                                            IconButton(
                                                onClick = { commentImages = commentImages - uri },
                                                modifier = Modifier.size(24.dp).align(Alignment.TopEnd)
                                            ) {
                                                Icon(Icons.Default.Close, contentDescription = "Quitar imagen")
                                            }
                                        }
                                    }
                                }
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Opens the system picker for any image type. The result goes
                                // through the callback above, which enforces the five-image cap.
                                IconButton(onClick = { imagePicker.launch("image/*") }, enabled = !commentBusy) {
                                    Icon(Icons.Default.AddPhotoAlternate, contentDescription = "Agregar imágenes")
                                }
                                OutlinedTextField(
                                    value = commentText,
                                    onValueChange = { commentText = it },
                                    placeholder = { Text("Escribe un comentario") },
                                    modifier = Modifier.weight(1f),
                                    maxLines = 3
                                )
                                // The pending message is set before the call so the Success branch
                                // knows which operation finished. The text is trimmed, and the
                                // enabled check guarantees at least one non-blank character
                                // remains.
                                Button(
                                    onClick = {
                                        commentError = null
                                        pendingOperation = "Comentario publicado"
                                        viewModel.createComment(alertId, commentText.trim(), commentImages)
                                    },
                                    enabled = commentText.isNotBlank() && !commentBusy,
                                    modifier = Modifier.padding(start = 6.dp)
                                ) { Text("Comentar") }
                            }
                        }
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                when (val state = uiState) {
                    is AlertDetailUiState.Loading -> LoadingView("alerta")
                    is AlertDetailUiState.Error -> Column(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(state.message, color = MaterialTheme.colorScheme.onBackground)
                        // Error screen retry sends the same alertId back to the ViewModel.
                        Button(onClick = { viewModel.retry(alertId) }, modifier = Modifier.padding(top = 12.dp)) {
                            Text("Reintentar")
                        }
                    }
                    is AlertDetailUiState.Success -> {
                        // A null comment list is shown as empty: a count of zero plus the
                        // placeholder text.
                        val comments = state.alert.comments.orEmpty()
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            contentPadding = PaddingValues(12.dp)
                        ) {
                            // Fixed items come first: the alert card, then the comment header with
                            // the count.
                            item { AlertDetailCard(state.alert, selectedImageId) }
                            item {
                                Text(
                                    "Comentarios (${comments.size})",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleMedium
                                )
                            }
                            if (comments.isEmpty()) {
                                item { Text("Aún no hay comentarios", color = MaterialTheme.colorScheme.onBackground) }
                            }
                            // Each comment is keyed by its id, so ids must be unique within the
                            // list. Compose's lazy lists reject duplicate keys.
                            items(
                                count = comments.size,
                                key = { index -> comments[index].id },
                                contentType = ItemTypeLookup(DefaultContentType, comments)
                            ) { index ->
                                val comment = comments[index]
                                // Ownership uses the same empty-id guard as the alert. onEdit
                                // fills the draft before setting editingComment, so the dialog
                                // opens with the current text.
                                CommentCard(
                                    comment = comment,
                                    isOwn = currentUserId.isNotEmpty() && comment.user.id == currentUserId,
                                    enabled = !commentBusy,
                                    selectedImageId = selectedImageId,
                                    onEdit = {
                                        editText = comment.text
                                        editingComment = comment
                                    },
                                    onDelete = {
                                        commentError = null
                                        pendingOperation = "Comentario eliminado"
                                        viewModel.deleteComment(alertId, comment.id)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Saving sends the trimmed text, the comment's current images and an empty list, then closes
    // the dialog at once. The outcome is reported later through commentOperationState.
    editingComment?.let { comment ->
        AlertDialog(
            onDismissRequest = { editingComment = null },
            title = { Text("Editar comentario") },
            text = {
                OutlinedTextField(
                    value = editText,
                    onValueChange = { editText = it },
                    label = { Text("Comentario") },
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        commentError = null
                        pendingOperation = "Comentario actualizado"
                        viewModel.updateComment(alertId, comment.id, editText.trim(), comment.images.orEmpty(), emptyList())
                        editingComment = null
                    },
                    enabled = editText.isNotBlank()
                ) { Text("Guardar") }
            },
            dismissButton = { TextButton(onClick = { editingComment = null }) { Text("Cancelar") } }
        )
    }

    // Confirming hides the dialog before calling deleteAlert. Navigation or the error snackbar
    // then follows from the deleteState effect.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            title = { Text("Eliminar alerta") },
            text = { Text("¿Seguro que deseas eliminar esta alerta? Esta acción no se puede deshacer.") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog = false
                    viewModel.deleteAlert(alertId)
                }) { Text("Eliminar", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog = false }) { Text("Cancelar") } }
        )
    }

    // The enlarged view loads the same backend URL the thumbnail used. Dismissing the dialog or
    // tapping the close icon clears the shared id.
    if (selectedImageId.value.isNotEmpty()) {
        Dialog(onDismissRequest = { selectedImageId.value = "" }) {
            Box {
                AsyncImage(
                    model = NetworkModule.fileUrl(selectedImageId.value),
                    contentDescription = "Imagen ampliada",
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Fit
                )
                IconButton(onClick = { selectedImageId.value = "" }, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Default.Close, contentDescription = "Cerrar", tint = Color.White)
                }
            }
        }
    }
}

/**
 * Each missing field falls back to a fixed text. The title uses the type name when there is no
 * title, and "Alerta" when both are missing.
 */
@Composable
private fun AlertDetailCard(alert: Alert, selectedImageId: MutableState<String>) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    alert.type?.displayName ?: "Otro",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary
                )
                Text(
                    "Severidad: ${alert.severity?.displayName ?: "-"}",
                    style = MaterialTheme.typography.labelLarge,
                    color = detailSeverityColor(alert.severity)
                )
            }
            Text(
                alert.title ?: alert.type?.displayName ?: "Alerta",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            Text(alert.description, style = MaterialTheme.typography.bodyLarge)
            alert.location.address?.let { Text("Dirección: $it", style = MaterialTheme.typography.bodyMedium) }
            alert.location.reference?.let { Text("Referencia: $it", style = MaterialTheme.typography.bodyMedium) }
            // A date that cannot be formatted shows as empty text instead of failing the whole
            // card.
            Text(
                runCatching { alert.date.format(detailDateFormatter) }.getOrDefault(""),
                style = MaterialTheme.typography.bodySmall,
                color = TextVariant
            )
            Text(
                "Publicado por ${alert.user?.username ?: "Anónimo"}",
                style = MaterialTheme.typography.bodySmall,
                color = TextVariant
            )
            // The image row appears only for a non-empty list. Each thumbnail is 120 dp and opens
            // the shared dialog when tapped.
            alert.images?.takeIf { it.isNotEmpty() }?.let { images ->
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    images.forEach { RemoteImage(it, selectedImageId, "Imagen de la alerta", 120.dp) }
                }
            }
        }
    }
}

/**
 * Pure display: the caller decides ownership and enabled state and supplies the edit and delete
 * actions.
 */
@Composable
private fun CommentCard(
    comment: AlertComment,
    isOwn: Boolean,
    enabled: Boolean,
    selectedImageId: MutableState<String>,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(comment.user.username, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            Text(comment.text, style = MaterialTheme.typography.bodyMedium)
            comment.images?.takeIf { it.isNotEmpty() }?.let { images ->
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Comment thumbnails are smaller than the alert's, at 80 dp, but use the same
                    // tap-to-enlarge state.
                    images.forEach { RemoteImage(it, selectedImageId, "Imagen del comentario", 80.dp) }
                }
            }
            // createdAt is read as a UTC timestamp and shown in local time. If parsing fails, the
            // raw string is shown instead.
            Text(
                runCatching { DateTimeUtils.parseUtcIsoToLocalDateTime(comment.createdAt).format(detailDateFormatter) }
                    .getOrDefault(comment.createdAt),
                style = MaterialTheme.typography.bodySmall,
                color = TextVariant
            )
            // Edit and Delete appear only on the current user's own comments and follow the
            // screen-wide busy flag.
            if (isOwn) {
                Row {
                    TextButton(onClick = onEdit, enabled = enabled) { Text("Editar") }
                    TextButton(onClick = onDelete, enabled = enabled) {
                        Text("Eliminar", color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }
}

/**
 * Imagen del backend cargada con Coil; un toque la abre ampliada en el diálogo de la pantalla.
 */
@Composable
private fun RemoteImage(imageId: String, selectedImageId: MutableState<String>, description: String, size: Dp) {
    val url = NetworkModule.fileUrl(imageId)
    // Both flags are remembered per URL, so a card showing a different image starts again as
    // loading with no error.
    val isLoading = remember(url) { mutableStateOf(true) }
    val hasError = remember(url) { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = remember(imageId) { SelectImageAction(imageId, selectedImageId) }),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = url,
            contentDescription = description,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            onLoading = remember(url) { LoadingImageListener(isLoading, hasError) },
            onSuccess = remember(url) { SuccessImageListener(url, isLoading, hasError) },
            onError = remember(url) { ErrorImageListener(url, isLoading, hasError) }
        )
        // The spinner and the broken-image icon are drawn over the image from the two flags. Each
        // follows its own flag.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        }
        if (hasError.value) {
            Icon(Icons.Default.BrokenImage, contentDescription = "Error al cargar imagen", tint = TextVariant)
        }
    }
}

/**
 * Maps each severity to its theme color. An alert with no severity uses the muted text color,
 * matching the "-" label.
 */
private fun detailSeverityColor(severity: AlertSeverity?): Color = when (severity) {
    AlertSeverity.LOW -> SeverityLow
    AlertSeverity.MEDIUM -> SeverityMedium
    AlertSeverity.HIGH -> SeverityHigh
    AlertSeverity.CRITICAL -> SeverityCritical
    null -> TextVariant
}
