/*
 * Exercises the login, email verification, code resend and forgot-password screens against the
 * stub backend, seeding accounts through the test client before launching the app. Each test fills
 * fields by their visible labels and waits for the screen's message text. Where a session should
 * exist, it checks the stored preferences. The login test also closes the activity and clears user
 * data, then relaunches to show that the email form of the identifier works as well as the
 * username.
 */
package com.dev.sialerta.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dev.sialerta.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Jobs 2, 4, 5 and 17: log in, verify the email, resend the code, ask for a password reset. */
class AuthScreensTest : AppTest() {

    /**
     * Clears before typing so a field can be refilled after a failed attempt, as the
     * wrong-password and wrong-code steps need.
     */
    private fun type(label: String, text: String) =
        compose.onNodeWithText(label).performScrollTo().apply { performTextClearance() }.performTextInput(text)

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun logIn(identifier: String, password: String) {
        type("Usuario o correo", identifier)
        type("Contraseña", password)
        tap("Iniciar sesión")
    }

    @Test
    fun logInWithUsernameAndWithEmail() {
        val user = client.registerVerified("auth_luis", "auth_luis@example.com", "clave123", -12.05, -77.04)
            .getAsJsonObject("user")
        launch()
        waitForText("Iniciar sesión")
        // Submitting with empty fields shows the validation hint before any credentials are tried.
        tap("Iniciar sesión")
        waitForText("Ingresa tu usuario o correo y tu contraseña")

        logIn("auth_luis", "otra1234")
        waitForText("Credenciales inválidas")
        // The device push token cannot be had here (no Firebase servers): the login must still end promptly.
        logIn("auth_luis", "clave123")
        waitForText("Hola, auth_luis")
        // The stored user id must equal the _id the stub returned at registration, and a token
        // must have been saved.
        assertEquals(user.get("_id").asString, runBlocking { prefs.userId.first() })
        assertNotNull(runBlocking { prefs.token.first() })

        closeActivity()
        // Clearing stored user data before relaunch makes the app open on login again instead of
        // restoring the session.
        runBlocking { prefs.clearUserData() }
        launch()
        waitForText("Iniciar sesión")
        logIn("auth_luis@example.com", "clave123")
        waitForText("Hola, auth_luis")
    }

    @Test
    fun unverifiedEmailLeadsToVerificationWithCodeAndResend() {
        val email = "auth_rosa@example.com"
        // Registered directly and not verified, so logging in must route to the verification
        // screen instead of home.
        client.data("POST", "auth/register", null, """{"firstName":"Rosa","lastName":"Prueba","username":"auth_rosa",
            "email":"$email","password":"clave123","birthDate":"1990-04-02","address":{"type":"Point",
            "coordinates":[-77.04,-12.05],"address":"Jr. Uno 1","countryCode":"PE"}}""")
        val firstCode = stub.verificationCode(email)
        launch()
        waitForText("Iniciar sesión")
        logIn(email, "clave123")
        waitForText("Ingresa el código que enviamos a $email")

        // A code the stub is expected not to have issued, so verification fails.
        type("Código de verificación", "12345")
        tap("Verificar")
        waitForText("Código de verificación inválido")

        tap("Reenviar código")
        waitForText("Te enviamos un nuevo código a $email")
        val code = stub.verificationCode(email)
        // Resending must issue a code different from the first one.
        assertNotEquals(firstCode, code)

        type("Código de verificación", code)
        tap("Verificar")
        waitForText("Hola, Rosa")
        assertNotNull(runBlocking { prefs.token.first() })
    }

    @Test
    fun forgotPasswordShowsBackendMessageOrError() {
        // Only this account exists, so the unknown address below gets the backend's not-found
        // message while this one succeeds.
        client.registerVerified("auth_olga", "auth_olga@example.com", "clave123", -12.05, -77.04)
        launch()
        waitForText("Iniciar sesión")
        tap("¿Olvidaste tu contraseña?")
        type("Correo electrónico", "auth_nadie@example.com")
        tap("Enviar enlace")
        waitForText("No existe una cuenta con ese email")

        type("Correo electrónico", "auth_olga@example.com")
        tap("Enviar enlace")
        waitForText("Te enviamos un email con instrucciones")
    }
}
