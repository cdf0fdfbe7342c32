/*
 * Places the quick-alert Glance widget on Robolectric's AppWidgetManager and taps Enviar on the
 * confirmation activity. It then follows the outcome through the widget's text, its stored Glance
 * state, the stub backend and the notification manager. Before each test, WorkManager is replaced
 * by a test instance with a synchronous executor. Work and Glance sessions still post to the main
 * looper from other threads, so poll idles the looper and sleeps until a condition holds. Signed
 * in, a critical alert must be created at the home point; without a session, the widget asks to
 * log in and posts no notification.
 */
package com.dev.sialerta.widget

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dev.sialerta.AppTest
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QuickAlertWidgetTest : AppTest() {
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Must run before anything enqueues work, so the workers started by the widget run on the test
     * WorkManager.
     */
    @Before
    fun testWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    )

    /** Work and Glance sessions run on other threads and post to the main looper. */
    private fun poll(what: String, condition: () -> Boolean) {
        // 20 s budget; each round advances the main looper by 10 ms, then sleeps 10 ms so other
        // threads can post their results.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first walk collecting the text of every TextView in the rendered widget view, in child
     * order.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A widget bound at [id] and updated as the launcher would; returns a reader of its shown text. */
    private fun placeWidget(id: Int): () -> List<String> {
        val provider = ComponentName(context, QuickAlertWidgetReceiver::class.java)
        // Installs the receiver as a provider and binds the id to it before the update broadcast
        // asks it to render.
        widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        widgets.bindAppWidgetId(id, provider)
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        val shown = { texts(widgets.getViewFor(id)) }
        // The idle title showing means the first rendering has finished, so later polls see only
        // changes caused by the test.
        poll("the widget's first rendering") { "Alerta Rápida" in shown() }
        return shown
    }

    private fun state(id: Int): String? = runBlocking {
        // Glance keys its state by GlanceId, so the widget id is mapped to one first.
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(id)
        getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)[QuickAlertWidget.STATE_KEY]
    }

    /**
     * use closes the activity after check runs, also when the check throws.
     */
    private fun confirmThen(check: () -> Unit) = ActivityScenario.launch(QuickAlertConfirmActivity::class.java).use {
        compose.onNodeWithText("Enviar").performClick()
        check()
    }

    @Test
    fun confirmSendsCriticalAlertAtHomeShowsSentAndNotifies() {
        val auth = signIn("prof_widget", lat = -12.1201, lng = -77.0301)
        val shown = placeWidget(7)
        confirmThen { poll("SENT on the widget") { "Enviada ✓" in shown() } }
        // The stored Glance state agrees with the text shown on the widget.
        assertEquals("SENT", state(7))

        // Of all alerts, exactly one must belong to this user; single fails on zero or several.
        val alert = client.data("GET", "alert/", token(auth), null).asJsonArray.map { it.asJsonObject }
            .single { it.getAsJsonObject("user").get("username").asString == "prof_widget" }
        assertEquals("CRITICAL", alert.get("severity").asString)
        assertEquals("SUSPICIOUS_ACTIVITY", alert.get("type").asString)
        val at = alert.getAsJsonObject("location")
        // The alert is placed at the signed-in home point, in longitude-latitude order.
        assertEquals("[-77.0301,-12.1201]", at.getAsJsonArray("coordinates").toString())
        assertEquals("Av. de prueba 123", at.get("address").asString)

        poll("the notification") { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Alerta enviada", posted.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens the alert that was just created.
        assertEquals(alert.get("_id").asString, shadowOf(posted.contentIntent).savedIntent.getStringExtra("alertId"))
    }

    @Test
    fun withoutSessionTheWidgetAsksToLogIn() {
        // No signIn here, so there is no stored session.
        val shown = placeWidget(8)
        confirmThen { poll("NOT_LOGGED_IN on the widget") { "Inicia sesión en SiAlerta" in shown() } }
        assertEquals("NOT_LOGGED_IN", state(8))
        // Not being logged in posts no notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
