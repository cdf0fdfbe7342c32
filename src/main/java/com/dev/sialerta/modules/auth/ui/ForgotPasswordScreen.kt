/*
 * Shows one email field and a button that, after a local blank check, asks ForgotPasswordViewModel
 * to send the reset link. The ViewModel's state then appears as a spinner on the button, a green
 * success text or a red error.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    viewModel: ForgotPasswordViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    var localError by rememberSaveable { mutableStateOf<String?>(null) }

    AuthFormLayout(
        title = "Recuperar contraseña",
        subtitle = "Te enviaremos un enlace para restablecerla"
    ) {
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("Correo electrónico") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )

        // A local validation message wins over the backend's. In the Success case that local
        // message is shown red while the backend's own message stays green. In Idle or Loading
        // only the local message can appear.
        when (val current = state) {
            is ForgotPasswordUiState.Success -> AuthMessage(localError ?: current.message, isError = localError != null)
            is ForgotPasswordUiState.Error -> AuthMessage(localError ?: current.message, isError = true)
            else -> AuthMessage(localError, isError = true)
        }

        AuthPrimaryButton(text = "Enviar enlace", isLoading = state is ForgotPasswordUiState.Loading) {
            // A blank email never reaches the ViewModel. Otherwise the stale local error is
            // dropped so the backend's reply can show, and the address is sent trimmed.
            if (email.isBlank()) {
                localError = "Ingresa tu correo electrónico"
            } else {
                localError = null
                viewModel.sendResetLink(email.trim())
            }
        }

        // Pops this screen instead of navigating forward, leaving the back stack as it was before
        // the screen opened.
        TextButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("Volver al inicio de sesión")
        }
    }
}
