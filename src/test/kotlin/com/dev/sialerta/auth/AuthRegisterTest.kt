/*
 * Drives the three-step registration screen end to end, with a Geocoder shadow standing in for the
 * platform's blocking name lookup. The shadow records each name it is asked for and always returns
 * the same point. That lets the test check both the query the screen built from address and
 * country and the coordinates that reached the stub backend. Fields are filled through label-based
 * helpers. A password mismatch is provoked on step two and a missing country on step three. The
 * stored user is then read back through the verify-email endpoint.
 */
package com.dev.sialerta.auth

import android.location.Address
import android.location.Geocoder
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dev.sialerta.AppTest
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's own Geocoder shadow answers only the listener form of a name lookup, per instance;
 * the screen makes its own Geocoder and asks the blocking form, so this shadow answers that one.
 */
@Implements(Geocoder::class)
class AuthGeocoderShadow {
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> {
        // Kept on the companion because the screen creates its own Geocoder, so no shadow instance
        // is reachable from the test; the test reads the last entry.
        queries += name
        // One fixed result whatever the name and max, which later comes back from the stub in
        // GeoJSON order as [-77.0297,-12.1211].
        return listOf(Address(Locale.getDefault()).apply { latitude = -12.1211; longitude = -77.0297 })
    }

    companion object {
        val queries = mutableListOf<String>()
    }
}

/** Job 3: register in three steps with the geocoded address and the country → VerifyEmail. */
@Config(shadows = [AuthGeocoderShadow::class])
class AuthRegisterTest : AppTest() {

    /**
     * Scrolls first so fields lower on a step still accept input; it does not clear the field, so
     * typing twice into one field appends.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun registerInThreeStepsThenVerifyEmail() {
        val email = "auth_raul@example.com"
        launch()
        waitForText("Iniciar sesión")
        tap("¿No tienes cuenta? Crear cuenta")
        type("Nombres", "Raúl")
        type("Apellidos", "Prueba")
        type("Usuario", "auth_raul")
        tap("Siguiente")

        type("Correo electrónico", email)
        type("Contraseña", "clave123")
        // Differs from the password by one character to trigger the mismatch error.
        type("Repetir contraseña", "clave124")
        type("Fecha de nacimiento (AAAA-MM-DD)", "1992-05-17")
        tap("Siguiente")
        waitForText("Las contraseñas no coinciden")
        // After the mismatch the form stays on step two instead of advancing.
        compose.onNodeWithText("Paso 2 de 3").assertExists()
        // Cleared explicitly because type appends rather than replaces.
        compose.onNodeWithText("Repetir contraseña").performTextClearance()
        type("Repetir contraseña", "clave123")
        tap("Siguiente")

        type("Dirección", "Av. Arequipa 100")
        type("Referencia (opcional)", "Frente al parque")
        // Registering before a country is chosen is refused with the hint awaited below.
        tap("Registrarse")
        waitForText("Ingresa la dirección y elige el país")
        tap("País")
        tap("Perú")
        tap("Registrarse")
        waitForText("Ingresa el código que enviamos a $email")
        // The geocoder was queried with the address joined to the country name; the reference is
        // not part of the query.
        assertEquals("Av. Arequipa 100, Perú", AuthGeocoderShadow.queries.last())

        // The stored user, as the stub answers its verification: GeoJSON order [lng, lat], reference, country.
        val body = """{"email":"$email","code":"${stub.verificationCode(email)}"}"""
        val address = client.data("POST", "auth/verify-email", null, body).asJsonObject
            .getAsJsonObject("user").getAsJsonObject("address")
        assertEquals("[-77.0297,-12.1211]", address.get("coordinates").toString())
        assertEquals("Frente al parque", address.get("reference").asString)
        assertEquals("PE", address.get("countryCode").asString)
        assertEquals("Perú", address.get("country").asString)
    }
}
