/*
 * Feeds the messaging service directly, built through Robolectric rather than reached by a real
 * push. It checks the notification the service posts and the alert detail its tap opens. The first
 * test grants the notification permission and passes a data message. It reads the single posted
 * notification and launches MainActivity with its content intent, then rotates to check the back
 * stack. The second test hands the service a new device token and polls the stub until it is
 * stored for the signed-in user.
 */
package com.dev.sialerta.widget

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.dev.sialerta.AppTest
import com.dev.sialerta.core.services.SiAlertaFirebaseMessagingService
import com.dev.sialerta.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushNotificationTest : AppTest() {
    private fun service() = Robolectric.buildService(SiAlertaFirebaseMessagingService::class.java).create().get()

    @Test
    fun alertPushPostsNotificationThatOpensTheAlertDetail() {
        val auth = signIn("prof_push")
        val id = client.createAlert(token(auth), -12.05, -77.04, "THEFT", "HIGH", "Robo en la esquina (prof)", null)
            .get("_id").asString
        // Granted beforehand so the service is allowed to post on this platform level.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("alertId", id)
            putString("title", "Robo cerca de tu casa")
            putString("type", "THEFT")
            putString("severity", "HIGH")
            putString("address", "Av. de prueba 123")
        }))

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Robo cerca de tu casa", posted.extras.getString(Notification.EXTRA_TITLE))
        // The type and severity codes appear as their Spanish labels, one per line, followed by
        // the address.
        assertEquals("Tipo: Robo\nSeveridad: Alta\nUbicación: Av. de prueba 123",
            posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The pending intent's saved intent is what a tap on the notification would start.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals(id, opens.getStringExtra("alertId"))

        // Launching with that intent opens the detail of the alert whose id it carries.
        launch(opens)
        waitForText("Detalle de la alerta")
        waitForText("Robo en la esquina (prof)")

        // Rotating keeps one detail on the restored back stack: back leads home.
        scenario().recreate()
        waitForText("Robo en la esquina (prof)")
        scenario().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Hola, prof_push")
    }

    @Test
    fun newTokenOfAStoredUserReachesTheBackend() {
        val userId = signIn("prof_token").getAsJsonObject("user").get("_id").asString
        service().onNewToken("prof-device-token")
        // The token reaches the stub asynchronously, so it is polled for up to 15 s.
        compose.waitUntil(15_000) { stub.fcmToken(userId) == "prof-device-token" }
    }
}
