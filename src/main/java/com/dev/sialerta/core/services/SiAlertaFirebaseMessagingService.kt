/*
 * Turns incoming push messages into system notifications and uploads refreshed push tokens to the
 * backend. onMessageReceived builds a title and a multi-line body from the message's data map.
 * When a value is missing it falls back to the notification payload and then to string resources,
 * and it passes the result to showNotification. showNotification checks the notification
 * permission, makes sure the channel exists, and posts a notification whose tap opens MainActivity
 * with the alert id. onNewToken works on serviceScope, reads the stored user id and sends the
 * token through FcmApiService; failures are only logged.
 */
package com.dev.sialerta.core.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dev.sialerta.R
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.data.remote.FcmApiService
import com.dev.sialerta.core.data.remote.FcmTokenRequest
import com.dev.sialerta.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Recibe los mensajes push de alertas y registra en el backend los tokens nuevos.
 */
@AndroidEntryPoint
class SiAlertaFirebaseMessagingService : Hilt_SiAlertaFirebaseMessagingService() {

    /**
     * Set by Hilt injection; onNewToken is its only user in this class.
     */
    @Inject
    lateinit var fcmApiService: FcmApiService

    /**
     * Supplies the stored user id; a null or blank id makes onNewToken skip the upload.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Not cancelled in onDestroy: the service stops right after each message, and the token upload
     * must still finish.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The data map is read before the notification payload, so a data-only message still gets a
     * full title and body.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // May be null. Then the notification id is time-based and the tap intent carries no
        // alertId extra.
        val alertId = data["alertId"]
        // Title precedence: the data "title", then the notification payload title, then the string
        // resource.
        val title = data["title"] ?: message.notification?.title
            ?: getString(R.string.notification_title_new_alert)

        // Type and severity arrive as enum values (e.g. "THEFT"); unknown values are shown as sent.
        val lines = listOfNotNull(
            data["type"]?.let { raw ->
                getString(R.string.notification_label_type,
                    AlertType.entries.firstOrNull { it.value == raw }?.displayName ?: raw)
            },
            data["severity"]?.let { raw ->
                getString(R.string.notification_label_severity,
                    AlertSeverity.entries.firstOrNull { it.value == raw }?.displayName ?: raw)
            },
            data["address"]?.let { getString(R.string.notification_label_location, it) }
        )
        // Each present field adds one line. For example, type and address present with severity
        // absent gives two lines joined by a newline. Only when all three are absent does the
        // payload body, or the fallback string, become the body.
        val body = lines.joinToString("\n").ifEmpty {
            message.notification?.body ?: getString(R.string.notification_body_fallback)
        }
        showNotification(alertId, title, body)
    }

    /**
     * The upload is launched and the callback returns at once. The token is not stored here, so a
     * skipped or failed upload is not retried by this method.
     */
    override fun onNewToken(token: String) {
        serviceScope.launch {
            try {
                val userId = userPreferences.getUserId()
                // With no stored user the token is dropped for now, and nothing is sent.
                if (userId.isNullOrBlank()) {
                    Log.d(TAG, "Token FCM nuevo sin usuario guardado; se enviará tras el login")
                    return@launch
                }
                val response = fcmApiService.updateUserFcmToken(userId, FcmTokenRequest(token))
                // A non-2xx response is only logged with its HTTP status code.
                if (!response.isSuccessful) {
                    Log.w(TAG, "Error al enviar token FCM: ${response.code()}")
                }
            } catch (e: Exception) {
                // The scope has no CoroutineExceptionHandler, so an exception escaping launch
                // would reach the thread's uncaught-exception handler; catching it here keeps a
                // network failure to a log entry.
                Log.e(TAG, "Error al enviar token FCM: ${e.message}", e)
            }
        }
    }

    private fun showNotification(alertId: String?, title: String, body: String) {
        // POST_NOTIFICATIONS is a runtime grant only from API 33. On older versions the SDK check
        // fails first and posting proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            Log.w(TAG, "Sin permiso POST_NOTIFICATIONS; notificación descartada")
            return
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // duplicate it and leaves its importance unchanged, so running this for every message only
        // ensures the channel is there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)
            )
        }

        // One notification (and one PendingIntent) per alert, so each keeps its own alertId.
        val notificationId = alertId?.hashCode() ?: System.currentTimeMillis().toInt()
        // CLEAR_TOP together with SINGLE_TOP hands the intent to a running MainActivity instead of
        // stacking a new copy on top of it.
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            alertId?.let { putExtra("alertId", it) }
        }
        // notificationId doubles as the request code. FLAG_UPDATE_CURRENT replaces the extras when
        // the same alert arrives again, and FLAG_IMMUTABLE satisfies the mutability flag that API
        // 31 and later require.
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // BigTextStyle lets the multi-line body expand, while setContentText shows the collapsed
        // line. PRIORITY_HIGH only matters below API 26, where the channel importance does not
        // apply.
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        nm.notify(notificationId, notification)
    }

    private companion object {
        const val TAG = "SiAlertaFCM"
    }
}
