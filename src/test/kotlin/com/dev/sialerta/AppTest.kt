/*
 * Base class for app-level Robolectric tests. The companion starts one backend per JVM and sets
 * the base-URL property before each test class. Every test begins with cleared user preferences.
 * Helpers launch MainActivity, wait for Compose nodes, and sign a user in by registering on the
 * backend and writing the session straight into preferences, so the app skips the login screen.
 */
package com.dev.sialerta

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.main.MainActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

/**
 * Runs the app from MainActivity under Robolectric against the stub backend of stubs/, which the
 * base-URL setting (system property sialerta.baseUrl) points at before the application starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The empty rule owns no activity, so each test launches MainActivity through launch() and the
     * rule finds that activity's compose hierarchy.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each access builds a new UserPreferences over the same application context.
     */
    val prefs: UserPreferences get() = UserPreferences(context)
    val client: StubBackend.Client get() = stub.client()
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * Clearing before every test means a test lands on login unless it calls signIn first.
     */
    @Before
    fun clearSession() = runBlocking { prefs.clearUserData() }

    @After
    fun closeActivity() {
        // Null when the test launched nothing; otherwise this ends the activity of the latest
        // launch.
        scenario?.close()
    }

    /**
     * The stored scenario is the one scenario() and closeActivity() act on, so a second launch
     * replaces the first reference.
     */
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenario = it }

    /**
     * Throws if launch() has not been called.
     */
    fun scenario(): ActivityScenario<MainActivity> = scenario!!

    /**
     * Passes as soon as any node's text contains text; waitUntil fails once the timeout ends (15 s
     * by default).
     */
    fun waitForText(text: String, timeoutMillis: Long = 15_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Unlike waitForText, the content description must match in full.
     */
    fun waitForDescription(text: String, timeoutMillis: Long = 15_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Registers a verified user at home (lat, lng) and stores its session as a login would. */
    fun signIn(username: String, lat: Double = -12.0464, lng: Double = -77.0428): JsonObject {
        // Email and password are derived the same way for every user, so tests can register other
        // users with the same pattern.
        val auth = client.registerVerified(username, "$username@example.com", "clave123", lat, lng)
        val user = auth.getAsJsonObject("user")
        val tokens = auth.getAsJsonObject("tokens")
        runBlocking {
            // The address text is fixed, while its coordinates come from the arguments, so screens
            // that filter by home see lat and lng.
            prefs.saveUserData(
                userId = user.get("_id").asString,
                username = username,
                email = user.get("email").asString,
                firstName = user.get("firstName").asString,
                address = "Av. de prueba 123",
                addressLatitude = lat,
                addressLongitude = lng
            )
            prefs.saveToken(tokens.get("accessToken").asString)
            prefs.saveRefreshToken(tokens.get("refreshToken").asString)
        }
        return auth
    }

    fun token(auth: JsonObject): String = auth.getAsJsonObject("tokens").get("accessToken").asString

    companion object {
        lateinit var stub: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The guard keeps one backend across test classes in the same JVM; port 0 lets the
            // system pick a free port.
            if (!::stub.isInitialized) stub = StubBackend.start(0)
            // The property is reset on every class, so a subclass that points it elsewhere does
            // not leak into later classes.
            System.setProperty("sialerta.baseUrl", stub.baseUrl())
        }
    }
}
