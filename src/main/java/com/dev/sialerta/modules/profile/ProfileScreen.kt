/*
 * Renders the signed-in user's profile in Compose from the `ProfileViewModel`'s `profileState`. It
 * shows the photo, name, email, age, birth date, address, country, a password-change button and a
 * logout button. Email and birth-date edits keep the draft text in local state. The ViewModel's
 * `startEditing…`, `update…Remote` and `cancelEditing…` calls decide which mode is shown. Upload
 * and update results come back as flags in the state, and two effects copy each one into a single
 * local status message and then ask the ViewModel to clear the flags. The top-level lambda values
 * are the slot contents handed to Coil, the buttons and the icon buttons below.
 */
package com.dev.sialerta.modules.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dev.sialerta.core.di.NetworkModule
import com.dev.sialerta.core.navigation.BottomNavBar
import com.dev.sialerta.core.navigation.BottomNavItem
import com.dev.sialerta.core.navigation.ChangePassword
import com.dev.sialerta.core.navigation.LocationPickerForProfile
import com.dev.sialerta.core.navigation.Login
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.core.ui.theme.SuccessGreen
import com.dev.sialerta.modules.common.ui.view.LoadingView
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

/**
 * Coil `loading` slot: a 40dp spinner in the primary color, centered in the avatar circle while
 * the photo request runs.
 */
val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(40.dp),
        color = MaterialTheme.colorScheme.primary
    )
}


/**
 * Coil `error` slot: a generic person icon, 80dp inside the 120dp circle, tinted like secondary
 * text.
 */
val errorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Icon(
        imageVector = Icons.Default.Person,
        contentDescription = "Default Profile Image",
        modifier = Modifier.size(80.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Coil `success` slot. `SubcomposeAsyncImageContent` draws the loaded painter with the scope's
 * settings, so the `Crop` scale and fill modifier given to `SubcomposeAsyncImage` apply.
 */
val successContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
    SubcomposeAsyncImageContent()
}

/**
 * Button content runs in `RowScope`: an icon, an 8dp gap, then the label. The icon's description
 * is null because the text beside it already names the action.
 */
val changePasswordButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Key,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text("Cambiar Contraseña")
}


/**
 * Same layout as the password button. The auto-mirrored logout icon flips in right-to-left
 * layouts.
 */
val logoutButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Logout,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text("Cerrar Sesión")
}

/**
 * Trailing action of the email `ProfileField`. Tapping it opens the inline email editor.
 */
val editEmailIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "Editar correo",
        tint = MaterialTheme.colorScheme.primary
    )
}

val emailLabel: @Composable () -> Unit = { Text("Correo Electrónico") }

/**
 * Cancel uses the error color so it stands apart from the primary-tinted save check beside it.
 */
val cancelEmailIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Cancelar",
        tint = MaterialTheme.colorScheme.error
    )
}

val saveEmailIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = "Guardar",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Action icon for the address row, which opens the location picker instead of an inline field.
 */
val editAddressIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "Editar dirección",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Action icon for the birth-date row, which opens the inline date editor.
 */
val editBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "Editar fecha de nacimiento",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Same look as `cancelEmailIcon`, used in the birth-date editor.
 */
val cancelBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Cancelar",
        tint = MaterialTheme.colorScheme.error
    )
}

/**
 * Same look as `saveEmailIcon`, used in the birth-date editor.
 */
val saveBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = "Guardar",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Perfil del usuario: foto, datos personales y acciones de la cuenta. El último resultado de una
 * subida o actualización queda visible hasta el siguiente; los flags del ViewModel se limpian al
 * mostrarlo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    navController: NavController,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // `collectAsState` recomposes the screen on every emission, and everything below reads this
    // one snapshot of the profile.
    val state by viewModel.profileState.collectAsState()
    // Texto del último resultado y si fue un error.
    var statusMessage by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // Local draft of the email. It is seeded from `state.email` when editing starts, and only its
    // trimmed value is sent on save.
    var emailInput by remember { mutableStateOf("") }
    // Local draft of the birth date, seeded with the first 10 characters of `state.birthDate` when
    // editing starts.
    var birthDateInput by remember { mutableStateOf("") }
    // Local validation message for the birth-date draft. It is set only by a failed save check,
    // and cleared on each keystroke and on cancel.
    var birthDateError by remember { mutableStateOf<String?>(null) }

    // `GetContent` takes a MIME type and returns the chosen URI, or null when the user backs out.
    // In that case nothing is uploaded.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.uploadPhoto(uri)
    }

    // Keyed on both flags, so the effect restarts whenever either changes. When neither flag holds
    // a result there is nothing to report, which also covers the restart after the flags are
    // cleared. Example: `uploadError = "timeout"` gives `("timeout", true)`; `uploadSuccess` with
    // no error gives `("Foto actualizada", false)`.
    LaunchedEffect(state.uploadSuccess, state.uploadError) {
        val error = state.uploadError
        if (error == null && !state.uploadSuccess) return@LaunchedEffect
        // An error takes precedence over success if both are set.
        statusMessage = (error ?: "Foto actualizada") to (error != null)
        // The message is copied into local state before the flags are cleared, so it stays on
        // screen after the ViewModel resets them.
        viewModel.clearUploadStatus()
    }
    // Same pattern for email and birth-date updates. It writes the same `statusMessage` as the
    // upload effect, so whichever result arrives last replaces the other.
    LaunchedEffect(state.updateSuccess, state.updateError) {
        val error = state.updateError
        if (error == null && !state.updateSuccess) return@LaunchedEffect
        statusMessage = (error ?: "Perfil actualizado") to (error != null)
        viewModel.clearUpdateStatus()
    }

    // Without a fresh upload the stored photo is requested from the backend; Coil shows the error
    // slot when there is none.
    val photoModel = state.profileImageUrl
        ?: state.userId.takeIf { it.isNotEmpty() }?.let { "${NetworkModule.provideBaseUrl()}user/$it/photo" }

    // The `Scaffold`, its container and the top bar are all transparent, so this themed background
    // shows behind them.
    SiAlertaBackground {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Mi Perfil", fontWeight = FontWeight.Bold) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            bottomBar = {
                BottomNavBar(navController = navController, selectedItem = BottomNavItem.ProfileItem)
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            if (state.isLoading) {
                // While the profile loads, only the loading view is drawn, inset by the scaffold
                // padding so the bars stay usable.
                Box(modifier = Modifier.padding(paddingValues)) { LoadingView("perfil") }
            } else {
                // Modifier order matters. The scaffold padding comes before `verticalScroll`, so
                // the scroll area stops at the bars. The inner 16dp padding comes after, so it
                // scrolls with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // `clip` precedes `background` and `clickable`, so both the fill and the touch
                    // ripple are circular. Taps are ignored while `isUploadingPhoto` is true, the
                    // same as the text button below.
                    Box(
                        modifier = Modifier
                            .size(120.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .clickable(enabled = !state.isUploadingPhoto) { photoPicker.launch("image/*") },
                        contentAlignment = Alignment.Center
                    ) {
                        // `photoModel` is either the fresh upload URL or the backend photo path
                        // built from the user id. `ContentScale.Crop` fills the circle without
                        // distortion.
                        SubcomposeAsyncImage(
                            model = photoModel,
                            contentDescription = "Foto de perfil",
                            modifier = Modifier.fillMaxSize(),
                            loading = loadingIndicator,
                            success = successContent,
                            error = errorPlaceholder,
                            contentScale = ContentScale.Crop
                        )
                        // Because this comes after the image in the `Box`, the spinner is drawn on
                        // top of the current photo during an upload.
                        if (state.isUploadingPhoto) {
                            CircularProgressIndicator(modifier = Modifier.size(40.dp))
                        }
                    }
                    // A second entry to the same picker, with the same guard while an upload runs.
                    TextButton(
                        onClick = { photoPicker.launch("image/*") },
                        enabled = !state.isUploadingPhoto
                    ) {
                        Text("Cambiar foto")
                    }
                    // `trim` removes the joining space when a name part is blank. For example,
                    // first "Ana" and last "" shows "Ana"; both blank shows an empty line.
                    Text(
                        text = "${state.firstName} ${state.lastName}".trim(),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold
                    )
                    // Shown with the `@` prefix even if the username is empty.
                    Text(
                        text = "@${state.username}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Destructures the `Pair` set by the effects. Errors use the theme's error
                    // color, and successes use `SuccessGreen`.
                    statusMessage?.let { (message, isError) ->
                        Text(
                            text = message,
                            color = if (isError) MaterialTheme.colorScheme.error else SuccessGreen
                        )
                    }

                    // Card that holds the personal data rows, each either a read-only
                    // `ProfileField` or an inline editor.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The editing mode comes from the ViewModel state, while the typed
                            // text is held locally in `emailInput`.
                            if (state.isEditingEmail) {
                                OutlinedTextField(
                                    value = emailInput,
                                    onValueChange = { emailInput = it },
                                    label = emailLabel,
                                    singleLine = true,
                                    modifier = Modifier.fillMaxWidth(),
                                    trailingIcon = {
                                        Row {
                                            // Sends the trimmed draft. The button is disabled
                                            // while `isUpdatingUser` is true, so a second tap
                                            // cannot start another request. Leaving edit mode is
                                            // up to the ViewModel.
                                            IconButton(
                                                onClick = { viewModel.updateEmailRemote(emailInput.trim()) },
                                                enabled = !state.isUpdatingUser,
                                                content = saveEmailIcon
                                            )
                                            // Cancel leaves `emailInput` untouched. The next edit
                                            // reseeds it from `state.email`.
                                            IconButton(onClick = { viewModel.cancelEditingEmail() }, content = cancelEmailIcon)
                                        }
                                    }
                                )
                            } else {
                                // Copies the current email into the draft before switching modes,
                                // so the field opens pre-filled.
                                ProfileField("Correo Electrónico", state.email) {
                                    IconButton(
                                        onClick = {
                                            emailInput = state.email
                                            viewModel.startEditingEmail()
                                        },
                                        content = editEmailIcon
                                    )
                                }
                            }
                            // Age is nullable. For example, 34 shows "34 años", and null shows
                            // "—".
                            ProfileField("Edad", state.age?.let { "$it años" } ?: "—")
                            // The birth-date editor mirrors the email editor, but adds local
                            // validation before anything is sent.
                            if (state.isEditingBirthDate) {
                                OutlinedTextField(
                                    value = birthDateInput,
                                    onValueChange = {
                                        birthDateInput = it
                                        birthDateError = null
                                    },
                                    label = { Text("Fecha de nacimiento (AAAA-MM-DD)") },
                                    singleLine = true,
                                    isError = birthDateError != null,
                                    modifier = Modifier.fillMaxWidth(),
                                    trailingIcon = {
                                        Row {
                                            // Validates in the UI. A bad date only sets
                                            // `birthDateError` and makes no ViewModel call.
                                            IconButton(
                                                onClick = {
                                                    val date = birthDateInput.trim()
                                                    if (isValidBirthDate(date)) {
                                                        // Reached only after `isValidBirthDate` accepts the
                                                        // trimmed text, so the ViewModel always receives
                                                        // `yyyy-MM-dd`.
                                                        viewModel.updateBirthDateRemote(date)
                                                    } else {
                                                        birthDateError = "Fecha inválida, usa el formato AAAA-MM-DD"
                                                    }
                                                },
                                                enabled = !state.isUpdatingUser,
                                                content = saveBirthDateIcon
                                            )
                                            // Clearing the error on cancel keeps a stale message
                                            // from appearing the next time the editor opens.
                                            IconButton(
                                                onClick = {
                                                    birthDateError = null
                                                    viewModel.cancelEditingBirthDate()
                                                },
                                                content = cancelBirthDateIcon
                                            )
                                        }
                                    }
                                )
                                // The validation message sits under the field, next to the field's
                                // own error outline.
                                birthDateError?.let {
                                    Text(text = it, color = MaterialTheme.colorScheme.error)
                                }
                            } else {
                                // `take(10)` keeps the date prefix of a longer timestamp, so
                                // "1990-05-14T00:00:00Z" shows "1990-05-14". An empty value shows
                                // "—".
                                ProfileField("Fecha de nacimiento", state.birthDate.take(10).ifEmpty { "—" }) {
                                    IconButton(
                                        onClick = {
                                            birthDateInput = state.birthDate.take(10)
                                            viewModel.startEditingBirthDate()
                                        },
                                        content = editBirthDateIcon
                                    )
                                }
                            }
                            // The address is changed through navigation to the location picker,
                            // not through an inline field.
                            ProfileField("Dirección", state.address.ifEmpty { "—" }) {
                                IconButton(
                                    onClick = { navController.navigate(LocationPickerForProfile) },
                                    content = editAddressIcon
                                )
                            }
                            // Falls back from the country name to the country code, then to "—"
                            // when both are empty.
                            ProfileField("País", state.country.ifEmpty { state.countryCode.ifEmpty { "—" } })
                        }
                    }

                    // Password changes happen on their own destination. This only navigates there.
                    Button(
                        onClick = { navController.navigate(ChangePassword) },
                        modifier = Modifier.fillMaxWidth(),
                        content = changePasswordButtonContent
                    )
                    // `logout` receives the navigation as a callback, so the screen moves to Login
                    // only if the ViewModel invokes it.
                    Button(
                        onClick = {
                            viewModel.logout {
                                // Pops the whole graph so back from Login leaves the app.
                                navController.navigate(Login) {
                                    popUpTo(navController.graph.id) { inclusive = true }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                        content = logoutButtonContent
                    )
                }
            }
        }
    }
}

/**
 * Lays out a label above a value in a column that takes all remaining width, with an optional
 * action such as an edit button pinned at the right edge.
 */
@Composable
private fun ProfileField(label: String, value: String, action: (@Composable () -> Unit)? = null) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // `weight(1f)` lets long values wrap instead of pushing the action button out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(text = value, style = MaterialTheme.typography.bodyLarge)
        }
        // Rows without an action, such as Edad or País, draw nothing on the right.
        action?.invoke()
    }
}

/**
 * Same yyyy-MM-dd the ViewModel parses for the age; not lenient, so 1990-02-30 is refused.
 */
private fun isValidBirthDate(value: String): Boolean {
    // The regex runs first because `SimpleDateFormat.parse` accepts single-digit fields and
    // ignores trailing text. For example, "1990-5-3" or "1990-05-14abc" would otherwise pass.
    if (!Regex("""\d{4}-\d{2}-\d{2}""").matches(value)) return false
    // `runCatching` turns a `ParseException` into null and so into `false`. With leniency off,
    // "2023-02-29" fails and "2024-02-29" passes.
    return runCatching {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(value)
    }.getOrNull() != null
}
