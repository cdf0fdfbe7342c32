/*
 * Checks a verification code sent to an email and lets the user request a new one. The typed code
 * and the message line are local saveable state, while the view model's state reports what each
 * request returned. Each result state is turned into navigation or a message and then reset to
 * Idle, so the same result is acted on only once.
 */
package com.dev.sialerta.modules.auth.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.navigation.Home

/**
 * The email is used in both visible texts, and it is sent with both the verify request and the
 * resend request.
 */
@Composable
fun VerifyEmailScreen(
    navController: NavController,
    email: String,
    viewModel: VerifyEmailViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Kept with rememberSaveable, so the code and the message survive rotation and process
    // recreation.
    var code by rememberSaveable { mutableStateOf("") }
    var message by rememberSaveable { mutableStateOf<String?>(null) }
    var messageIsError by rememberSaveable { mutableStateOf(false) }

    // Each result is copied into the local message before the state goes back to Idle.
    LaunchedEffect(state) {
        when (val current = state) {
            is VerifyEmailUiState.Success -> {
                // popUpTo the graph id with inclusive set clears the whole back stack, so Back
                // from Home cannot return to the verification or sign-in screens.
                navController.navigate(Home) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
                // The reset comes after navigating, so the Success value is not seen again by this
                // effect.
                viewModel.resetToIdle()
            }
            is VerifyEmailUiState.Resent -> {
                message = "Te enviamos un nuevo código a $email"
                messageIsError = false
                viewModel.resetToIdle()
            }
            is VerifyEmailUiState.Error -> {
                message = current.message
                messageIsError = true
                viewModel.resetToIdle()
            }
            else -> Unit
        }
    }

    // While loading, the primary button shows its loading form and resend is disabled; the back
    // button stays enabled.
    val isLoading = state is VerifyEmailUiState.Loading

    AuthFormLayout(
        title = "Verifica tu correo",
        subtitle = "Ingresa el código que enviamos a $email"
    ) {
        OutlinedTextField(
            value = code,
            onValueChange = { code = it },
            label = { Text("Código de verificación") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )

        AuthMessage(message, isError = messageIsError)

        AuthPrimaryButton(text = "Verificar", isLoading = isLoading) {
            // A blank code such as "   " is rejected here with an error, and the view model is
            // never called.
            if (code.isBlank()) {
                message = "Ingresa el código de verificación"
                messageIsError = true
            } else {
                // Any earlier message is cleared so that only the new result is shown.
                message = null
                // The code is trimmed, so " 1234 " is sent as "1234".
                viewModel.verifyEmail(email, code.trim())
            }
        }

        TextButton(
            onClick = {
                message = null
                viewModel.resendCode(email)
            },
            enabled = !isLoading,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("Reenviar código")
        }
        TextButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("Volver")
        }
    }
}
