/*
 * Drives the alert screens end to end: the list with its time and place filters, the detail with
 * images and comments, editing, and creating. Alerts, comments and images are set up through the
 * test client or direct HTTP. The UI is driven with Compose actions, and the result is read back
 * from the backend. AlertsGeocoder resolves only queries containing "Castilla" to one fixed place.
 * pickImage answers the image pickers, and waitForImage confirms image loads through the
 * AlertImage log.
 */
package com.dev.sialerta.alerts

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import com.dev.sialerta.AppTest
import com.dev.sialerta.core.di.NetworkModule
import com.dev.sialerta.main.MainActivity
import com.dev.sialerta.modules.alert.ui.alert_detail.AlertDetailViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

/**
 * Robolectric's ShadowGeocoder answers only the listener form of getFromLocationName; the app
 * calls the blocking form, which would wait on a location service that does not exist here.
 */
@Implements(Geocoder::class)
class AlertsGeocoder {
    /**
     * Any name containing "Castilla" yields one address at PLACE_LAT and PLACE_LNG, and every
     * other name yields nothing; max is ignored.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
        if (name.contains("Castilla")) listOf(Address(Locale.ROOT).apply {
            setAddressLine(0, PLACE_LINE)
            latitude = PLACE_LAT
            longitude = PLACE_LNG
        }) else emptyList()

    /**
     * Reverse lookups return an empty list for every point, so the screens get no address from
     * coordinates.
     */
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = emptyList()

    /**
     * The tests reuse these constants, so the searched place, the shown line and the stored
     * coordinates all agree.
     */
    companion object {
        const val PLACE_LINE = "Av. Castilla 101, Piura"
        const val PLACE_LAT = -5.1500
        const val PLACE_LNG = -80.7000
    }
}

@Config(shadows = [AlertsGeocoder::class], qualifiers = "w411dp-h1200dp")
class AlertsTest : AppTest() {
    // Homes in Piura, far from the other areas' users, so their alerts never enter these lists.
    private val homeLat = -5.1945
    private val homeLng = -80.6328

    @Test
    fun listNearMeFallsBackToHomeFiltersByTimeNearHomeAndPickedPointOpensDetail() {
        val t = token(signIn("alerts_lia", homeLat, homeLng))
        client.createAlert(t, homeLat, homeLng, "THEFT", "HIGH", "Robo en el parque", null)
        // ISO local date-time two days back with no fraction; this alert drops out of "Hoy" but
        // counts for "Última semana".
        val twoDaysAgo = LocalDateTime.now().minusDays(2).withNano(0).toString()
        // 0.001 degrees of latitude is about 110 m, so this alert stays near home.
        client.createAlert(t, homeLat + 0.001, homeLng, "VANDALISM", "LOW", "Grafiti de anteayer", twoDaysAgo)
        // The geocoder's place is about 9 km from home (0.0445° of latitude, 0.0672° of
        // longitude), so this alert shows only when that point is the centre.
        client.createAlert(t, AlertsGeocoder.PLACE_LAT, AlertsGeocoder.PLACE_LNG, "HARASSMENT", "CRITICAL", "Acoso en Castilla", null)

        launch()
        waitForText("Hola, alerts_lia")
        compose.onNodeWithText("Alertas").performClick()
        // No location permission: "near me" falls back to the home address; default filter "Hoy".
        waitForText("Robo en el parque")
        compose.onNodeWithText("Cerca de mí").assertExists()
        // The card merges its texts into one node: the type shows as "Robo", the severity as
        // "Alta", the home coordinates and today's date as dd/MM/yyyy.
        compose.onNodeWithText("Robo en el parque").assert(hasText("Robo")).assert(hasText("Alta"))
            .assert(hasText("Cerca de $homeLat, $homeLng"))
            .assert(hasText(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), substring = true))
        // With "Hoy" and the home fallback, the alert from two days ago and the one 9 km away are
        // both left out.
        assertAbsent("Grafiti de anteayer", "Acoso en Castilla")

        compose.onNodeWithText("Última semana").performScrollTo().performClick()
        waitForText("Grafiti de anteayer")
        compose.onNodeWithText("Robo en el parque").assertExists()

        // Changing the source to home keeps the "Última semana" filter, so the old alert stays and
        // the far one is still missing.
        compose.onNodeWithText("Cerca de mí").performClick()
        compose.onNodeWithText("Mi hogar").performClick()
        waitForText("Cerca de mi hogar")
        waitForText("Grafiti de anteayer")
        assertAbsent("Acoso en Castilla")

        compose.onNodeWithText("Cerca de mi hogar").performClick()
        // After the Castilla point is confirmed, the centre moves there, so only the Castilla
        // alert remains and both home alerts drop out.
        compose.onNodeWithText("Ingresar ubicación").performClick()
        searchPlace("Castilla")
        compose.onNodeWithText("Confirmar ubicación").performClick()
        waitForText("Acoso en Castilla")
        compose.onNodeWithText("Ubicación elegida", substring = true).assertExists()
        assertAbsent("Robo en el parque", "Grafiti de anteayer")

        // Tapping a list item opens its detail, which shows the severity label and the author's
        // username.
        compose.onNodeWithText("Acoso en Castilla").performClick()
        waitForText("Severidad: Crítica")
        compose.onNodeWithText("Publicado por alerts_lia").assertExists()
    }

    @Test
    fun detailShowsImagesAndCommentsOwnCommentIsEditedAndDeletedThenAlertDeleted() {
        // Eva is only registered, so the session belongs to oto and eva's comment belongs to
        // someone else.
        val eva = client.registerVerified("alerts_eva", "alerts_eva@example.com", "clave123", homeLat, homeLng)
        val t = token(signIn("alerts_oto", homeLat, homeLng))
        val image = upload(t)
        val id = createAlertWithImages(t, "Bolso robado", listOf(image))
        val evaId = eva.getAsJsonObject("user").get("_id").asString
        // The comment is posted straight to the backend with eva's token and no images.
        client.data("POST", "alert/$id/comment", token(eva), """{"userId":"$evaId","text":"Yo también lo vi","images":[]}""")

        // The alertId extra makes MainActivity open this alert's detail directly.
        val scenario = launch(Intent(context, MainActivity::class.java).putExtra("alertId", id))
        waitForText("Bolso robado")
        waitForImage(image)
        compose.onNodeWithText("Yo también lo vi").assertExists()
        // No "Editar" appears while the only comment is another user's.
        compose.onAllNodesWithText("Editar").assertCountEquals(0)

        // onNode needs exactly one match, so the comment box is the only text field on this
        // screen.
        compose.onNode(hasSetTextAction()).performTextInput("Pasó a las 8")
        compose.onNodeWithContentDescription("Agregar imágenes").performClick()
        pickImage(scenario, "comentario.png")
        waitForDescription("Imagen seleccionada")
        compose.onNodeWithText("Comentar").performClick()
        waitForText("Comentario publicado")
        // The picked file was uploaded, and the new file id is read back from the saved comment.
        val mine = comments(t, id).first { it.get("text").asString == "Pasó a las 8" }
        val commentImage = mine.getAsJsonArray("images").single().asString
        waitForImage(commentImage)
        // Exactly one "Editar": the one on the user's own comment.
        compose.onAllNodesWithText("Editar").assertCountEquals(1)

        // The edit dialog's text field never lets Compose idle under Robolectric (its window is
        // relaid out without end), so the dialog's "Guardar" call is made on the screen's ViewModel.
        screenViewModel(scenario, AlertDetailViewModel::class.java)
            .updateComment(id, mine.get("_id").asString, "Pasó a las 9", listOf(commentImage), emptyList())
        // The edit keeps the existing image and adds none, so the image id must be unchanged.
        waitForText("Pasó a las 9")
        // The edited comment keeps its place as the second comment.
        assertEquals(listOf("Yo también lo vi", "Pasó a las 9"), comments(t, id).map { it.get("text").asString })
        assertEquals(commentImage, comments(t, id)[1].getAsJsonArray("images").single().asString)

        // Alert deletion is reached by content description, so the only "Eliminar" text here is on
        // the user's own comment.
        compose.onNodeWithText("Eliminar").performClick()
        waitForText("Comentarios (1)")
        assertEquals(listOf("Yo también lo vi"), comments(t, id).map { it.get("text").asString })

        // The icon opens a confirmation, and its "Eliminar" text confirms; after that the app
        // returns home and the backend no longer finds the alert.
        compose.onNodeWithContentDescription("Eliminar alerta").performClick()
        compose.onNodeWithText("Eliminar").performClick()
        waitForText("Hola, alerts_oto")
        assertEquals("Alerta no encontrada", client.call("GET", "alert/$id", t, null).get("message").asString)
    }

    @Test
    fun editChangesTextRemovesAndAddsImagesButRefusesEmptyDescription() {
        val t = token(signIn("alerts_ugo", homeLat, homeLng))
        val first = upload(t)
        val second = upload(t)
        val id = createAlertWithImages(t, "Puerta forzada", listOf(first, second))

        val scenario = launch(Intent(context, MainActivity::class.java).putExtra("alertId", id))
        waitForText("Puerta forzada")
        compose.onNodeWithContentDescription("Editar alerta").performClick()
        // The counter shows the alert's two images out of a maximum of 5.
        waitForText("Imágenes (2/5)")
        // Fields are picked by their label text together with their set-text action.
        compose.onNode(hasSetTextAction() and hasText("Título")).performTextReplacement("Puerta forzada de noche")
        compose.onNode(hasSetTextAction() and hasText("Descripción")).performTextClearance()
        compose.onNodeWithText("Guardar").performScrollTo().performClick()
        // The empty description blocks the save, and the unchanged title on the backend shows that
        // nothing was sent.
        waitForText("La descripción es obligatoria")
        assertEquals("Puerta forzada", alert(t, id).get("title").asString)

        compose.onNode(hasSetTextAction() and hasText("Descripción")).performTextInput("Forzaron la puerta a las 3")
        // Removing the first image leaves only the second, which the saved order below confirms.
        compose.onAllNodesWithContentDescription("Quitar imagen")[0].performClick()
        waitForText("Imágenes (1/5)")
        compose.onNodeWithText("Agregar imágenes").performScrollTo().performClick()
        pickImage(scenario, "nueva.png")
        waitForText("Imágenes (2/5)")
        compose.onNodeWithText("Guardar").performScrollTo().performClick()
        waitForText("Detalle de la alerta")
        // Waits until the edit screen's "Imágenes (n/5)" label is gone, so the texts checked next
        // belong to the detail.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Imágenes", substring = true).fetchSemanticsNodes().isEmpty() }
        waitForText("Puerta forzada de noche")
        compose.onNodeWithText("Forzaron la puerta a las 3").assertExists()
        val saved = alert(t, id)
        assertEquals("Forzaron la puerta a las 3", saved.get("description").asString)
        // Saved order: the kept image first, then the new upload with an id that differs from both
        // originals.
        val images = saved.getAsJsonArray("images").map { it.asString }
        assertEquals(2, images.size)
        assertEquals(second, images[0])
        assertFalse(images[1] in listOf(first, second))
        waitForImage(images[1])
    }

    @Test
    fun createWithPickedLocationAndImageOpensDetailButRefusesMissingDescriptionOrLocation() {
        // Home is 0.5° south of the test area (about 55 km), so the alert's location has to be
        // picked.
        val t = token(signIn("alerts_ivy", homeLat - 0.5, homeLng))
        val scenario = launch()
        waitForText("Hola, alerts_ivy")
        compose.onNodeWithText("Alertas").performClick()
        waitForDescription("Nueva alerta")
        compose.onNodeWithContentDescription("Nueva alerta").performClick()
        waitForText("Nueva Alerta")

        // The image is picked before the failed publishes, and the form keeps it through them.
        compose.onNodeWithText("Agregar imágenes (0/5)").performScrollTo().performClick()
        pickImage(scenario, "alerta.png")
        waitForText("Agregar imágenes (1/5)")
        // The first publish fails on the description and the second on the missing location; the
        // check below shows neither saved anything.
        compose.onNodeWithText("Publicar alerta").performScrollTo().performClick()
        waitForText("La descripción es obligatoria")
        compose.onNode(hasSetTextAction() and hasText("Descripción")).performTextInput("Dos sujetos en moto")
        compose.onNodeWithText("Publicar alerta").performScrollTo().performClick()
        waitForText("Selecciona la ubicación de la alerta")
        assertTrue(myAlerts(t, "alerts_ivy").isEmpty())

        compose.onNode(hasSetTextAction() and hasText("Título (opcional)")).performTextInput("Moto sospechosa")
        // Tapping "Media" then "Alta" leaves "Alta", which is saved as HIGH.
        compose.onNodeWithText("Media").performClick()
        compose.onNodeWithText("Alta").performClick()
        compose.onNodeWithText("Seleccionar ubicación").performScrollTo().performClick()
        searchPlace("Castilla")
        // The reference field is filled after the place is chosen, and it is stored with the
        // location.
        compose.onNode(hasSetTextAction() and hasText("Referencia (opcional)")).performTextInput("Frente al parque")
        compose.onNodeWithText("Confirmar ubicación").performClick()
        waitForText("Referencia: Frente al parque")
        compose.onNodeWithText(AlertsGeocoder.PLACE_LINE).assertExists()
        compose.onNodeWithText("Publicar alerta").performScrollTo().performClick()

        waitForText("Detalle de la alerta")
        waitForText("Severidad: Alta")
        compose.onNodeWithText("Moto sospechosa").assertExists()
        val saved = myAlerts(t, "alerts_ivy").single().asJsonObject
        assertEquals("Dos sujetos en moto", saved.get("description").asString)
        assertEquals("HIGH", saved.get("severity").asString)
        val location = saved.getAsJsonObject("location")
        // Stored coordinates are in [lng, lat] order.
        assertEquals(listOf(AlertsGeocoder.PLACE_LNG, AlertsGeocoder.PLACE_LAT), location.getAsJsonArray("coordinates").map { it.asDouble })
        assertEquals(AlertsGeocoder.PLACE_LINE, location.get("address").asString)
        assertEquals("Frente al parque", location.get("reference").asString)
        waitForImage(saved.getAsJsonArray("images").single().asString)
    }

    // --- helpers
    /** The ViewModel of the given class held by a back-stack entry of the running activity. */
    private fun <T> screenViewModel(scenario: ActivityScenario<MainActivity>, type: Class<T>): T {
        // onActivity runs its block on the main thread before returning, so found is set by the
        // time it is read.
        var found: T? = null
        scenario.onActivity { activity ->
            val nav = activity.viewModelStore.let { s -> s.keys().map { s[it] } }
                .single { it?.javaClass?.name == "androidx.navigation.NavControllerViewModel" }!!
            // The per-entry stores are read by reflection from a field outside the library's
            // public API, so a rename of that field breaks this helper.
            @Suppress("UNCHECKED_CAST")
            val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }
                .get(nav) as Map<String, ViewModelStore>
            // Exactly one instance of the type must exist across all back-stack entries.
            found = stores.values.flatMap { s -> s.keys().map { s[it] } }.filterIsInstance(type).single()
        }
        return found!!
    }

    /**
     * Each text must match no node exactly.
     */
    private fun assertAbsent(vararg texts: String) = texts.forEach {
        compose.onAllNodesWithText(it).assertCountEquals(0)
    }

    private fun searchPlace(query: String) {
        waitForText("Confirmar ubicación")
        // The first set-text node is the picker's search field; choosing the result then shows the
        // point with five decimals, e.g. "-5.15000, -80.70000".
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(query)
        compose.onNodeWithContentDescription("Buscar").performClick()
        waitForText(AlertsGeocoder.PLACE_LINE)
        compose.onNodeWithText(AlertsGeocoder.PLACE_LINE).performClick()
        waitForText("%.5f, %.5f".format(AlertsGeocoder.PLACE_LAT, AlertsGeocoder.PLACE_LNG))
    }

    /** Answers the screen's GetMultipleContents request with one PNG served from a file:// Uri. */
    private fun pickImage(scenario: ActivityScenario<MainActivity>, name: String) {
        // The file is rewritten on every call, so reusing a name replaces its contents.
        val file = File(context.cacheDir, name).apply { writeBytes(PNG) }
        // Waiting for idle lets the click's launch request be recorded before it is read.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // Takes the launch request the screen started and checks that it is a content-picker
            // request.
            val request = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // Delivers RESULT_OK with the file's Uri as the picker's answer.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    /** Waits until Coil reported the backend image as loaded (SuccessImageListener's log line). */
    private fun waitForImage(fileId: String) {
        // The line expected in the log is "OK -> " followed by the URL that NetworkModule.fileUrl
        // builds for this id.
        val line = "OK -> " + NetworkModule.fileUrl(fileId)
        // waitForIdle lets the main looper deliver Coil's result; reading the log alone would not.
        compose.waitUntil(30_000) { compose.waitForIdle(); ShadowLog.getLogsForTag("AlertImage").any { it.msg == line } }
        // Fails if any AlertImage line logged so far starts with ERROR, including lines from
        // earlier loads in the same test.
        assertTrue(ShadowLog.getLogsForTag("AlertImage").none { it.msg.startsWith("ERROR") })
    }

    private fun upload(token: String): String {
        // Sends the PNG as a "file" part to file/upload, the same part name the app's photo upload
        // uses.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "foto.png", PNG.toRequestBody("image/png".toMediaType())).build()
        val request = Request.Builder().url(stub.baseUrl() + "file/upload")
            .header("Authorization", "Bearer $token").post(body).build()
        // use closes the response; the new file's id is read from data._id.
        OkHttpClient().newCall(request).execute().use { response ->
            return JsonParser.parseString(response.body!!.string()).asJsonObject
                .getAsJsonObject("data").get("_id").asString
        }
    }

    /**
     * Builds the alert at home, in [lng, lat] order, with the given image ids, and returns the new
     * alert's _id.
     */
    private fun createAlertWithImages(token: String, title: String, images: List<String>): String {
        val body = JsonObject().apply {
            add("location", JsonObject().apply {
                add("coordinates", JsonArray().apply { add(homeLng); add(homeLat) })
                addProperty("address", "Calle Mercaderes 200")
            })
            addProperty("title", title)
            addProperty("description", "$title en la esquina")
            addProperty("severity", "MEDIUM")
            addProperty("type", "THEFT")
            add("images", JsonArray().apply { images.forEach { add(it) } })
        }
        return client.data("POST", "alert/", token, body.toString()).asJsonObject.get("_id").asString
    }

    private fun alert(token: String, id: String) = client.data("GET", "alert/$id", token, null).asJsonObject

    private fun comments(token: String, id: String) = alert(token, id).getAsJsonArray("comments").map { it.asJsonObject }

    /**
     * Lists every alert and keeps those whose user.username matches.
     */
    private fun myAlerts(token: String, username: String) = client.data("GET", "alert/", token, null).asJsonArray
        .filter { it.asJsonObject.getAsJsonObject("user").get("username").asString == username }

    private companion object {
        /**
         * Decoded once, when the companion is first used; it supplies the bytes for both uploads
         * and picked files.
         */
        val PNG: ByteArray = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        )
    }
}
