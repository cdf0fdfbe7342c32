package com.dev.sialerta.auth

import androidx.compose.ui.test.onAllNodesWithText
import com.dev.sialerta.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 1: an expired access token is refreshed once; a failed refresh ends in the screen's error. */
class AuthSessionTest : AppTest() {

    @Test
    fun expiredAccessTokenIsRefreshedAndHomeLoads() {
        val tokens = signIn("auth_eva").getAsJsonObject("tokens")
        stub.expireAccessTokens()
        launch()
        waitForText("Puntaje de seguridad")
        assertTrue(compose.onAllNodesWithText("Reintentar").fetchSemanticsNodes().isEmpty())

        val (access, refresh) = runBlocking { prefs.token.first() to prefs.refreshToken.first() }
        assertNotEquals(tokens.get("accessToken").asString, access)
        // The stub consumes a refresh token when used: the stored one must be the rotated, still valid one.
        val renewed = client.call("POST", "auth/refresh", null, """{"refreshToken":"$refresh"}""")
        assertTrue(renewed.toString(), renewed.get("success").asBoolean)
    }

    @Test
    fun failedRefreshShowsErrorText() {
        signIn("auth_leo")
        runBlocking { prefs.saveRefreshToken("desconocido") }
        stub.expireAccessTokens()
        launch()
        waitForText("Reintentar")
        waitForText("Token expirado")
    }
}
