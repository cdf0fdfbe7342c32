/*
 * Checks that the first screen follows the stored session: login with fresh data, and the home
 * greeting after signIn.
 */
package com.dev.sialerta

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun freshDataOpensLoginAndStoredSessionOpensHome() {
        launch()
        waitForText("Iniciar sesión")
        closeActivity()

        signIn("ana")
        launch()
        waitForText("Hola, ana")
        compose.onNodeWithText("Hola, ana").assertExists()
    }
}
