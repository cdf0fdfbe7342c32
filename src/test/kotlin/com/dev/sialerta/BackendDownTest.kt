/*
 * Checks that with the backend unreachable, home offers "Reintentar" and the assistant replies to
 * a question with its connection-error message.
 */
package com.dev.sialerta

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.BeforeClass
import org.junit.Test

/** The base-URL setting points at a loopback port where nothing listens. */
class BackendDownTest : AppTest() {
    @Test
    fun unreachableBackendShowsTheScreensErrorTexts() {
        // signIn still reaches the running backend through the test client, because only the app's
        // base URL is redirected; a session therefore exists and home opens.
        signIn("down_ana")
        launch()
        waitForText("Reintentar")
        compose.onNodeWithText("Asistente").performClick()
        compose.onNodeWithText("Escribe tu pregunta").performTextInput("¿Cuántas alertas hay hoy?")
        compose.onNodeWithContentDescription("Enviar").performClick()
        waitForText("Lo siento, tuve un problema de conexión")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAtClosedPort() {
            // Port 0 lets the system choose a free loopback port; the socket closes at once, so
            // connections to that port are refused.
            val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            System.setProperty("sialerta.baseUrl", "http://127.0.0.1:$port/")
        }
    }
}
