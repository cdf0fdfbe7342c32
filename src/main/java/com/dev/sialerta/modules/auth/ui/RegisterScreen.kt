/*
 * Collects sign-up data over three steps kept in RegisterAuthViewModel: first names and username,
 * then email, password and birth date, then address and country. Each Next tap runs validateStep
 * before moving on. The final tap validates again and geocodes the address with the country name
 * on a background dispatcher. It then stores the coordinates in the form and calls register with
 * the trimmed values. A Success state replaces this screen with VerifyEmail for the registered
 * email.
 */
package com.dev.sialerta.modules.auth.ui

import android.content.Context
import android.location.Geocoder
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.navigation.Register
import com.dev.sialerta.core.navigation.VerifyEmail
import com.dev.sialerta.modules.auth.ui.components.LocationData
import com.dev.sialerta.modules.auth.ui.model.SouthAmericanCountries
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Matches only four, two and two digits joined by hyphens: 1990-05-01 passes, 1990-5-1 fails.
 */
private val BIRTH_DATE_PATTERN = Regex("""\d{4}-\d{2}-\d{2}""")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterScreen(
    navController: NavController,
    viewModel: RegisterAuthViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val registerState by viewModel.registerState.collectAsState()
    // The form and the current step come from the ViewModel, so they outlive this composable. Only
    // the local error, the geocoding flag and the menu state live here, and the last two reset on
    // recreation.
    val form by viewModel.formData.collectAsState()
    val currentStep by viewModel.currentStep.collectAsState()
    var localError by rememberSaveable { mutableStateOf<String?>(null) }
    var isGeocoding by remember { mutableStateOf(false) }
    var countryMenuExpanded by remember { mutableStateOf(false) }

    // Register is popped inclusively, so backing out of VerifyEmail does not return to the
    // filled-in form.
    LaunchedEffect(registerState) {
        val state = registerState
        if (state is RegisterUiState.Success) {
            navController.navigate(VerifyEmail(state.email)) {
                popUpTo<Register> { inclusive = true }
            }
        }
    }

    // Geocoding runs before the request exists, so both count as busy; this keeps the final button
    // and Back disabled for the whole submit.
    val isLoading = isGeocoding || registerState is RegisterUiState.Loading
    // Every edit passes a whole copy of the current form, changed in one field, to updateFormData.
    val update: (RegisterFormData) -> Unit = { viewModel.updateFormData(it) }

    AuthFormLayout(title = "Crear cuenta", subtitle = "Paso $currentStep de 3") {
        // Progress is the step over three; for example, step 2 fills 2/3, about 0.67, of the bar.
        LinearProgressIndicator(
            progress = { currentStep / 3f },
            modifier = Modifier.fillMaxWidth()
        )

        // Step 3 is also the fallback branch, so any step value other than 1 or 2 shows the
        // address fields.
        when (currentStep) {
            1 -> {
                RegisterField(form.firstname, "Nombres") { update(form.copy(firstname = it)) }
                RegisterField(form.lastname, "Apellidos") { update(form.copy(lastname = it)) }
                RegisterField(form.username, "Usuario") { update(form.copy(username = it)) }
            }
            2 -> {
                RegisterField(form.email, "Correo electrónico", KeyboardType.Email) {
                    update(form.copy(email = it))
                }
                RegisterField(form.password, "Contraseña", KeyboardType.Password) {
                    update(form.copy(password = it))
                }
                RegisterField(form.repeatPassword, "Repetir contraseña", KeyboardType.Password) {
                    update(form.copy(repeatPassword = it))
                }
                RegisterField(form.birthDate, "Fecha de nacimiento (AAAA-MM-DD)") {
                    update(form.copy(birthDate = it))
                }
            }
            else -> {
                RegisterField(form.addressText, "Dirección") { update(form.copy(addressText = it)) }
                RegisterField(form.addressReference, "Referencia (opcional)") {
                    update(form.copy(addressReference = it))
                }
                ExposedDropdownMenuBox(
                    expanded = countryMenuExpanded,
                    onExpandedChange = { countryMenuExpanded = it }
                ) {
                    // The field is read-only and menuAnchor with PrimaryNotEditable opens the menu
                    // on tap, so the country text only changes through a menu choice.
                    OutlinedTextField(
                        value = form.country,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("País") },
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = countryMenuExpanded)
                        },
                        modifier = Modifier
                            .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                            .fillMaxWidth()
                    )
                    ExposedDropdownMenu(
                        expanded = countryMenuExpanded,
                        onDismissRequest = { countryMenuExpanded = false }
                    ) {
                        // Selecting a country stores its code, which validateStep checks, and its
                        // name, which is shown and appended to the geocoding query.
                        SouthAmericanCountries.countries.forEach { country ->
                            DropdownMenuItem(
                                text = { Text(country.name) },
                                leadingIcon = { Text(country.flag) },
                                onClick = {
                                    update(form.copy(countryCode = country.code, country = country.name))
                                    countryMenuExpanded = false
                                }
                            )
                        }
                    }
                }
            }
        }

        val errorText = localError ?: (registerState as? RegisterUiState.Error)?.message
        AuthMessage(errorText, isError = true)

        if (currentStep < 3) {
            AuthPrimaryButton(text = "Siguiente", isLoading = false) {
                // Steps 1 and 2 only validate locally, so their button never shows a spinner. A
                // failed check keeps the current step and shows the message.
                localError = validateStep(currentStep, form)
                if (localError == null) viewModel.nextStep()
            }
        } else {
            AuthPrimaryButton(text = "Registrarse", isLoading = isLoading) {
                // Step 3 is validated again on submit, and a message stops the submit before
                // anything runs.
                localError = validateStep(3, form)
                if (localError != null) return@AuthPrimaryButton
                isGeocoding = true
                // The form is captured before the coroutine starts, so edits made while geocoding
                // do not change what is sent.
                val data = form
                scope.launch {
                    // The query joins the trimmed address and the country name; for example, "
                    // Calle 5 " in Chile becomes "Calle 5, Chile".
                    val location = geocodeAddress(context, "${data.addressText.trim()}, ${data.country}")
                    isGeocoding = false
                    // No match or a failed lookup keeps the user on step 3 with a message, and
                    // nothing is sent.
                    if (location == null) {
                        localError = "No se encontró la dirección. Revísala e inténtalo de nuevo."
                        return@launch
                    }
                    // The coordinates are written into the stored form as well as passed to
                    // register.
                    update(data.copy(latitude = location.latitude, longitude = location.longitude))
                    // All text fields are trimmed except the password, and a blank reference is
                    // sent as null.
                    viewModel.register(
                        firstname = data.firstname.trim(),
                        lastname = data.lastname.trim(),
                        username = data.username.trim(),
                        email = data.email.trim(),
                        password = data.password,
                        birthDate = data.birthDate.trim(),
                        addressText = data.addressText.trim(),
                        addressReference = data.addressReference.trim().ifBlank { null },
                        latitude = location.latitude,
                        longitude = location.longitude,
                        countryCode = data.countryCode,
                        country = data.country
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back clears the local error so a message from this step does not carry over to the
            // previous one. It is disabled during submit.
            if (currentStep > 1) {
                OutlinedButton(
                    onClick = {
                        localError = null
                        viewModel.previousStep()
                    },
                    enabled = !isLoading
                ) {
                    Text("Atrás")
                }
            }
            TextButton(onClick = { navController.popBackStack() }) {
                Text("Ya tengo cuenta")
            }
        }
    }
}

/**
 * Single-line field whose keyboard type also controls masking: KeyboardType.Password hides the
 * text, and every other type shows it.
 */
@Composable
private fun RegisterField(
    value: String,
    label: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (keyboardType == KeyboardType.Password) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Returns the message to show, or null when the step may advance.
 */
private fun validateStep(step: Int, form: RegisterFormData): String? = when (step) {
    // Step 1 only requires the three name fields to be non-blank.
    1 -> if (form.firstname.isBlank() || form.lastname.isBlank() || form.username.isBlank()) {
        "Completa todos los campos"
    } else null
    // Checks run in order and the first failure is returned: blanks, then mismatched passwords,
    // then the date shape. For example, matching passwords with birth date 1990-5-1 give the
    // format message.
    2 -> when {
        form.email.isBlank() || form.password.isBlank() || form.repeatPassword.isBlank() ||
            form.birthDate.isBlank() -> "Completa todos los campos"
        form.password != form.repeatPassword -> "Las contraseñas no coinciden"
        !BIRTH_DATE_PATTERN.matches(form.birthDate.trim()) -> "La fecha debe tener el formato AAAA-MM-DD"
        else -> null
    }
    else -> if (form.addressText.isBlank() || form.countryCode.isBlank()) {
        "Ingresa la dirección y elige el país"
    } else null
}

/**
 * Looks the typed address up with the platform geocoder; any failure or an empty answer gives null.
 */
@Suppress("DEPRECATION")
private suspend fun geocodeAddress(context: Context, query: String): LocationData? =
    withContext(Dispatchers.IO) {
        // Only the first match is used. Its address line, or the query when that is null, goes
        // into LocationData with the coordinates, though the screen reads only the coordinates.
        try {
            Geocoder(context, Locale.getDefault()).getFromLocationName(query, 1)
                ?.firstOrNull()
                ?.let { LocationData(it.latitude, it.longitude, it.getAddressLine(0) ?: query) }
        } catch (e: Exception) {
            null
        }
    }
