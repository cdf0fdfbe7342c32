/*
 * Provides the login form and the layout pieces shared by the auth screens. LoginScreen checks
 * that both fields are filled, asks LoginAuthViewModel to log in and reacts to its state. Success
 * replaces the login with Home, an unverified email opens VerifyEmail for that address, and an
 * error appears under the fields. AuthFormLayout, AuthPrimaryButton and AuthMessage supply the
 * frame, the loading button and the coloured message that the forgot-password and register screens
 * also use.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.navigation.ForgotPassword
import com.dev.sialerta.core.navigation.Home
import com.dev.sialerta.core.navigation.Login
import com.dev.sialerta.core.navigation.Register
import com.dev.sialerta.core.navigation.VerifyEmail
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.core.ui.theme.SuccessGreen
import com.dev.sialerta.core.ui.theme.SurfaceWhite
import com.dev.sialerta.core.ui.theme.TextLight

@Composable
fun LoginScreen(
    navController: NavController,
    viewModel: LoginAuthViewModel = hiltViewModel()
) {
    val loginState by viewModel.loginState.collectAsState()
    var identifier by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var localError by rememberSaveable { mutableStateOf<String?>(null) }
    // The ViewModel keeps its last state when the user comes back from VerifyEmail, so only a
    // login started on this screen may navigate.
    var awaitingResult by rememberSaveable { mutableStateOf(false) }

    // Runs again on every state change. Success and EmailNotVerified reset the flag before
    // navigating, so a later return to this screen does not navigate a second time. Loading and
    // Error leave the flag set.
    LaunchedEffect(loginState) {
        if (!awaitingResult) return@LaunchedEffect
        when (val state = loginState) {
            is LoginUiState.Success -> {
                awaitingResult = false
                // Login is popped inclusively, so going back from Home does not return to the
                // form.
                navController.navigate(Home) {
                    popUpTo<Login> { inclusive = true }
                }
            }
            is LoginUiState.EmailNotVerified -> {
                awaitingResult = false
                // Login stays on the back stack beneath VerifyEmail, so backing out returns to
                // this form.
                navController.navigate(VerifyEmail(state.email))
            }
            else -> Unit
        }
    }

    val isLoading = loginState is LoginUiState.Loading

    AuthFormLayout(title = "Bienvenido", subtitle = "Inicia sesión para reportar y ver alertas") {
        OutlinedTextField(
            value = identifier,
            onValueChange = { identifier = it },
            label = { Text("Usuario o correo") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )

        // The local validation message takes precedence. The ViewModel's error shows only when
        // there is no local message, and any other state shows nothing.
        val errorText = localError ?: (loginState as? LoginUiState.Error)?.message
        AuthMessage(errorText, isError = true)

        AuthPrimaryButton(text = "Iniciar sesión", isLoading = isLoading) {
            // Both fields must be non-blank. The identifier is sent trimmed but the password
            // exactly as typed, so surrounding spaces in a password are kept.
            if (identifier.isBlank() || password.isBlank()) {
                localError = "Ingresa tu usuario o correo y tu contraseña"
            } else {
                localError = null
                // Set before calling login, so the Success or EmailNotVerified that follows is
                // allowed to navigate.
                awaitingResult = true
                viewModel.login(identifier.trim(), password)
            }
        }

        TextButton(
            onClick = { navController.navigate(ForgotPassword) },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("¿Olvidaste tu contraseña?")
        }
        TextButton(
            onClick = { navController.navigate(Register) },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("¿No tienes cuenta? Crear cuenta")
        }
    }
}

/**
 * Shared frame of the auth screens: gradient background, title over it and a white card holding
 * the form.
 */
@Composable
internal fun AuthFormLayout(
    title: String,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // safeDrawingPadding applies the system bar, cutout and keyboard insets before scrolling, so
    // the form can be scrolled above the keyboard instead of being hidden. Center only positions
    // the content when it is shorter than the screen.
    SiAlertaBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "SiAlerta",
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold,
                color = TextLight
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = TextLight
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextLight,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = SurfaceWhite),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                // The caller's content runs in this ColumnScope, which is why the screens can use
                // Modifier.align on their buttons; children are spaced 12 dp apart.
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = content
                )
            }
        }
    }
}

/**
 * Full-width button that swaps its text for a spinner while a request runs.
 */
@Composable
internal fun AuthPrimaryButton(text: String, isLoading: Boolean, onClick: () -> Unit) {
    // Disabled while loading, so repeated taps cannot start a second request.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // The spinner replaces the label rather than sitting beside it, so the button keeps its
        // full width and 48 dp height while loading.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        } else {
            Text(text)
        }
    }
}

/**
 * A null message renders nothing, so callers can pass an optional error directly. isError picks
 * the theme's error colour, otherwise SuccessGreen.
 */
@Composable
internal fun AuthMessage(message: String?, isError: Boolean) {
    if (message != null) {
        Text(
            text = message,
            color = if (isError) MaterialTheme.colorScheme.error else SuccessGreen,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
