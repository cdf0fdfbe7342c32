/*
 * Runs the Home summary and the chat assistant against the stub backend, seeding alerts around a
 * signed-in user's home point and asserting on the texts the screens show. The tall screen
 * qualifier keeps every Home item composed, so semantics queries find them without scrolling. One
 * helper lists the texts of a node and its siblings; another orders given titles by their vertical
 * position. The third test breaks the session on purpose and checks both screens' error texts. It
 * then stores a valid refresh token so the retry recovers.
 */
package com.dev.sialerta.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dev.sialerta.AppTest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Home summary and chat against the stub; a tall screen keeps every Home item composed. */
@Config(qualifiers = "w360dp-h1600dp")
class HomeChatTest : AppTest() {

    /** Texts of the node holding [text] and its siblings, in screen order. */
    private fun siblingTexts(text: String): List<String> =
        compose.onNodeWithText(text).onParent().onChildren().fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /**
     * Each text yields one (top, text) pair per matching node. Sorting by top and removing
     * duplicates gives first-appearance order, and titles with no node drop out, e.g. the far and
     * older alerts here.
     */
    private fun textsInScreenOrder(vararg texts: String): List<String> = texts
        .flatMap { t -> compose.onAllNodesWithText(t).fetchSemanticsNodes().map { it.boundsInRoot.top to t } }
        .sortedBy { it.first }.map { it.second }.distinct() // a card shows the title twice (description = title)

    @Test
    fun homeShowsScoreDaysAndPrimaryAlertsOfTheHomeAddressAndOpensOne() {
        val lat = -16.4012
        val lng = -71.5377
        // Home coordinates are passed to signIn, so the seeded offsets below are measured from the
        // user's home address.
        val t = token(signIn("home_rosa", lat, lng))
        val now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)
        val seeded = listOf( // (title, severity, date, dLat): the last one lies ~5.5 km away
            listOf("Robo en el parque", "CRITICAL", now, 0.001), listOf("Acoso en paradero", "HIGH", now, -0.001),
            listOf("Vidrio roto", "LOW", now, 0.002), listOf("Grafiti en la esquina", "LOW", now.minusMinutes(5), -0.002),
            listOf("Auto sospechoso", "MEDIUM", now.toLocalDate().minusDays(2).atTime(12, 0), 0.0),
            listOf("Robo lejano", "HIGH", now, 0.05)
        )
        // Destructured positionally from untyped lists, hence the casts; dLat shifts only
        // latitude, about 111 m per 0.001 degree.
        seeded.forEach { (title, sev, date, dLat) ->
            client.createAlert(t, lat + dLat as Double, lng, "THEFT", sev as String, title as String, date.toString())
        }
        launch()
        // Waiting for the level text ensures the summary has loaded before its siblings are read.
        waitForText("Riesgo alto")
        // 100 - (CRITICAL 20 + HIGH 12 + MEDIUM 6 + 2 x LOW 3) = 56; the far alert is not counted
        assertEquals(
            listOf("Puntaje de seguridad", "56", "Riesgo alto", "5 alertas en 1000 m · últimos 30 días",
                "2", "Baja", "1", "Media", "1", "Alta", "1", "Crítica"),
            siblingTexts("Puntaje de seguridad")
        )
        compose.onNodeWithText("Hola, home_rosa").assertExists()
        compose.onNodeWithText("Dirección de casa").assertExists()
        val today = LocalDate.now()
        // Counts per calendar day of every seeded alert except the far one, which the last-dropped
        // entry is.
        val perDay = seeded.dropLast(1).groupingBy { (it[2] as LocalDateTime).toLocalDate() }.eachCount()
        // Oldest to newest, four days ago down to today, each day's ISO string followed by its
        // count, with zero for days without alerts.
        assertEquals(
            listOf("Alertas por día") + (4L downTo 0L).map { today.minusDays(it) }
                .flatMap { listOf(it.toString(), (perDay[it] ?: 0).toString()) },
            siblingTexts("Alertas por día")
        )
        // primary alerts: last 24 h within 1 km, most severe first, then newest
        assertEquals(
            listOf("Robo en el parque", "Acoso en paradero", "Vidrio roto", "Grafiti en la esquina"),
            textsInScreenOrder("Robo en el parque", "Acoso en paradero", "Vidrio roto", "Grafiti en la esquina",
                "Auto sospechoso", "Robo lejano")
        )

        // Index 0 because a card shows the title twice.
        compose.onAllNodesWithText("Robo en el parque")[0].performClick()
        waitForText("Detalle de la alerta")
        // Home's other title disappearing shows that navigation left Home before the detail's
        // title is checked.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Acoso en paradero").fetchSemanticsNodes().isEmpty() }
        waitForText("Robo en el parque")
    }

    @Test
    fun chatAnswersTypedQuestionAndSuggestionFromTheStubData() {
        val lat = -8.1116
        val lng = -79.0288
        val t = token(signIn("home_chat", lat, lng))
        // Only the two alerts 0.001 degrees away are near enough to count; the one 0.05 away is
        // about 5.5 km off.
        client.createAlert(t, lat + 0.001, lng, "THEFT", "HIGH", "Robo de celular", null)
        client.createAlert(t, lat - 0.001, lng, "VANDALISM", "LOW", "Pintas en muro", null)
        client.createAlert(t, lat + 0.05, lng, "THEFT", "CRITICAL", "Robo lejano", null)
        launch()
        waitForText("Asistente")
        compose.onNodeWithText("Asistente").performClick()
        waitForText("Escribe tu pregunta")

        compose.onNode(hasSetTextAction()).performTextInput("¿Es peligrosa mi zona?")
        compose.onNodeWithContentDescription("Enviar").performClick()
        // 100 - (HIGH 12 + LOW 3) = 85; "a menos de 1 km de ti" only when the coordinates reached the stub
        waitForText("El puntaje de seguridad a menos de 1 km de ti es 85/100, nivel SAFE (zona segura), con 2 alertas")

        // A suggestion is tapped instead of typed and must reach the same stub data.
        compose.onNodeWithText("¿Cuántas alertas han habido hoy?").performClick()
        waitForText("Hoy hay 2 alertas a menos de 1 km de ti: ")
        // The far alert must appear nowhere in the answer, not even as part of a longer text.
        compose.onNodeWithText("Robo lejano", substring = true).assertDoesNotExist()
    }

    @Test
    fun failingBackendShowsHomeErrorAndChatConnectionErrorThenRetryRecovers() {
        val auth = signIn("home_caida", -6.7714, -79.8409)
        // A session the stub rejects (unknown access token) and cannot renew (no refresh token).
        runBlocking {
            prefs.saveToken("home-token-desconocido")
            // Empty refresh token leaves nothing to renew with, so the first load fails.
            prefs.saveRefreshToken("")
        }
        launch()
        waitForText("Reintentar")
        // Home shows the refresh failure text next to its retry button.
        compose.onNodeWithText("Token expirado").assertExists()

        compose.onNodeWithText("Asistente").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("¿Cuántas alertas hay hoy?")
        compose.onNodeWithContentDescription("Enviar").performClick()
        // The chat embeds the same failure text in its connection-error reply.
        waitForText("Lo siento, tuve un problema de conexión: Token expirado")
        // Back to Home so its retry button can be tapped.
        compose.onNodeWithContentDescription("Volver").performClick()

        // A refresh token stored since (as another session of the app would) is used on retry.
        runBlocking { prefs.saveRefreshToken(auth.getAsJsonObject("tokens").get("refreshToken").asString) }
        compose.onNodeWithText("Reintentar").performClick()
        waitForText("Hola, home_caida")
        // No alerts were seeded for this user, so the level reads as safe and the list is empty.
        compose.onNodeWithText("Seguro").assertExists()
        compose.onNodeWithText("No hay alertas cerca").assertExists()
    }
}
