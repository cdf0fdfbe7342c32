/*
 * Covers the profile screen: photo upload, birth-date editing, home address change through the
 * search picker, logout and password change. A Geocoder shadow answers every name search with one
 * address built from the query at a fixed point, and returns nothing for reverse lookups. Each
 * test signs in, opens the profile from Home and acts through visible labels and content
 * descriptions. It then checks the screen, the stored preferences, and the user as the stub
 * returns it on a fresh login.
 */
package com.dev.sialerta.profile

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dev.sialerta.AppTest
import com.google.gson.JsonObject
import java.io.File
import java.util.Base64
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** The platform's address search (Robolectric's own Geocoder shadow answers only per instance). */
@Implements(Geocoder::class)
class SearchGeocoder {
    /**
     * Echoes the query into the address line, so searching Arequipa yields Av. Arequipa 100, Lima
     * at the fixed point.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> = listOf(Address(Locale.US).apply {
        setAddressLine(0, "Av. $name 100, Lima")
        latitude = -12.0911
        longitude = -77.0282
    })

    /**
     * Reverse lookups find nothing, so the only address text available is the one from the name
     * search.
     */
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = emptyList()
}

@Config(shadows = [SearchGeocoder::class])
class ProfileTest : AppTest() {
    private fun openProfile(user: String) = launch().also {
        waitForText("Hola, $user")
        compose.onNodeWithText("Perfil").performClick()
        waitForText("@$user")
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Replaces the field's whole value, so a second submit does not add to the previous text.
     */
    private fun type(label: String, value: String) =
        compose.onNodeWithText(label).performTextClearance().also { compose.onNodeWithText(label).performTextInput(value) }

    /**
     * Logs in directly against the stub to read the user as the backend now stores it, independent
     * of what the app cached.
     */
    private fun stubUser(user: String, password: String = "clave123"): JsonObject =
        client.data("POST", "auth/login", null, """{"identifier":"$user","password":"$password"}""")
            .asJsonObject.getAsJsonObject("user")

    @Test
    fun profileShowsUserPhotoUploadsAndBirthDateIsCheckedThenStored() {
        signIn("prof_ana")
        val scenario = openProfile("prof_ana")
        compose.onNodeWithText("prof_ana@example.com").assertExists()
        compose.onNodeWithText("Av. de prueba 123").assertExists()

        // Photo: the picker's result is uploaded, then the photo URL is loaded from the stub.
        val png = File(context.cacheDir, "prof_foto.png").apply {
            // Image bytes written to the cache directory so a file Uri can be handed back as the
            // picker's result.
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
        }
        click("Cambiar foto")
        scenario.onActivity {
            // The tap must have started an activity for result with ACTION_GET_CONTENT; it is
            // answered with RESULT_OK and the file's Uri, as a picker would.
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        }
        waitForText("Foto actualizada")
        waitForDescription("Foto de perfil")
        // The upload reached the stub, which now holds a photo file id for the user.
        assertNotNull(stubUser("prof_ana").get("photoFileId").asString)

        // Birth date: one that does not parse is refused on the screen, a valid one is stored.
        compose.onNodeWithContentDescription("Editar fecha de nacimiento").performScrollTo().performClick()
        // Slash-separated input does not parse as AAAA-MM-DD, so the screen refuses it.
        type("Fecha de nacimiento (AAAA-MM-DD)", "15/01/1990")
        compose.onNodeWithContentDescription("Guardar").performClick()
        waitForText("Fecha inválida, usa el formato AAAA-MM-DD")
        // Still null: the refused date never reached preferences.
        assertNull(runBlocking { prefs.birthDate.first() })
        type("Fecha de nacimiento (AAAA-MM-DD)", "1995-06-20")
        compose.onNodeWithContentDescription("Guardar").performClick()
        waitForText("Perfil actualizado")
        compose.onNodeWithText("1995-06-20").assertExists()
        assertEquals("1995-06-20", runBlocking { prefs.birthDate.first() })
        assertEquals("1995-06-20", stubUser("prof_ana").get("birthDate").asString)
    }

    @Test
    fun homeAddressChangesThroughThePickerAndLogoutOpensLogin() {
        signIn("prof_ben")
        openProfile("prof_ben")
        compose.onNodeWithContentDescription("Editar dirección").performScrollTo().performClick()
        compose.onNodeWithText("Buscar dirección o lugar...").performTextInput("Arequipa")
        compose.onNodeWithContentDescription("Buscar").performClick()
        waitForText("Av. Arequipa 100, Lima")
        // Picking the search result fills the picker before the location is confirmed.
        compose.onAllNodesWithText("Av. Arequipa 100, Lima")[0].performClick()
        compose.onNodeWithText("Confirmar ubicación").performClick()
        waitForText("Perfil actualizado")
        compose.onNodeWithText("Av. Arequipa 100, Lima").assertExists()
        assertEquals("Av. Arequipa 100, Lima", runBlocking { prefs.address.first() })
        // The stored coordinates are the shadow's fixed point, compared within 1e-9.
        assertEquals(-12.0911, runBlocking { prefs.addressLatitude.first() }!!, 1e-9)
        assertEquals(-77.0282, runBlocking { prefs.addressLongitude.first() }!!, 1e-9)
        val home = stubUser("prof_ben").getAsJsonObject("address")
        assertEquals("Av. Arequipa 100, Lima", home.get("address").asString)
        // The stub keeps GeoJSON order, so index 0 is the longitude.
        assertEquals(-77.0282, home.getAsJsonArray("coordinates")[0].asDouble, 1e-9)

        click("Cerrar Sesión")
        waitForText("Iniciar sesión")
        // Logout clears both tokens, so the relaunch below opens on login again.
        assertNull(runBlocking { prefs.token.first() })
        assertNull(runBlocking { prefs.refreshToken.first() })
        closeActivity()
        launch()
        waitForText("Iniciar sesión")
    }

    @Test
    fun changePasswordRefusesMismatchWeakAndWrongCurrentThenChangesIt() {
        signIn("prof_cam")
        openProfile("prof_cam")
        click("Cambiar Contraseña")
        waitForText("Contraseña actual")
        // Refills all three fields before each submit, so every attempt starts from exactly these
        // values.
        fun submit(current: String, new: String, repeated: String) {
            type("Contraseña actual", current)
            type("Nueva contraseña", new)
            type("Repetir contraseña", repeated)
            click("Cambiar contraseña")
        }
        // Mismatched new passwords are refused with the mismatch message.
        submit("clave123", "Nueva#2024x", "Nueva#2024y")
        waitForText("Las contraseñas no coinciden")
        // A matching pair of lower-case letters and digits is refused with the password-rule
        // message.
        submit("clave123", "nueva2024", "nueva2024")
        waitForText("La contraseña debe tener al menos 8 caracteres")
        // An acceptable new password with a wrong current one is refused as incorrect.
        submit("otra1234", "Nueva#2024x", "Nueva#2024x")
        waitForText("La contraseña actual es incorrecta")

        submit("clave123", "Nueva#2024x", "Nueva#2024x")
        // Success returns to the profile and shows a toast.
        waitForText("@prof_cam")
        assertEquals("Contraseña actualizada correctamente", ShadowToast.getTextOfLatestToast())
        // Logging in with the new password proves the stub stored it.
        assertEquals("prof_cam", stubUser("prof_cam", "Nueva#2024x").get("username").asString)
    }
}
