package com.dev.sialerta.modules.profile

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
 * These are top-level values, so each slot receives the same lambda instance on every
 * recomposition.
 */
val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(40.dp),
        color = MaterialTheme.colorScheme.primary
    )
}


/**
 * Shown in place of the photo when the image request fails.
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
 * A success slot replaces Coil's default drawing, so SubcomposeAsyncImageContent must be called
 * here or a loaded image renders as nothing.
 */
val successContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
    SubcomposeAsyncImageContent()
}

/**
 * The icon has no content description because the Text beside it already labels the button, and a
 * screen reader would otherwise announce it twice.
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
 * Standalone icons need a content description. Each edit icon names its field so screen readers
 * can tell the edit actions apart.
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
 * Shares its "Cancelar" description with the birth date cancel icon, so the two read the same.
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

val editAddressIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "Editar dirección",
        tint = MaterialTheme.colorScheme.primary
    )
}

val editBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "Editar fecha de nacimiento",
        tint = MaterialTheme.colorScheme.primary
    )
}

val cancelBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Cancelar",
        tint = MaterialTheme.colorScheme.error
    )
}

val saveBirthDateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = "Guardar",
        tint = MaterialTheme.colorScheme.primary
    )
}
