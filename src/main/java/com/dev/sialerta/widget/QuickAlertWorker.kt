/*
 * Runs a background job that sends a one-tap critical alert for the signed-in user and reports
 * progress both on every placed quick-alert widget and in a notification. doWork marks the widgets
 * LOADING, gets its dependencies from the Hilt entry point, checks the stored user id, then
 * resolves a location before calling the alert API. Each exit path writes a final widget state
 * (NOT_LOGGED_IN, ERROR or SENT). The error and success paths also post a notification under one
 * fixed id, so each result replaces the previous one.
 */
package com.dev.sialerta.widget

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dev.sialerta.R
import com.dev.sialerta.core.data.enum_.AlertSeverity
import com.dev.sialerta.core.data.enum_.AlertType
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.main.MainActivity
import com.dev.sialerta.modules.alert.data.AlertApiService
import com.dev.sialerta.modules.alert.data.dto.AlertLocationDto
import com.dev.sialerta.modules.alert.data.dto.CreateAlertDto
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first

/**
 * Dependencies are not passed to the constructor; doWork fetches them from the application's entry
 * point each time it runs.
 */
class QuickAlertWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // LOADING is set before any check so the widget shows progress at once; every later return
        // path overwrites it.
        setWidgetState(QuickAlertWidgetState.LOADING)

        val entryPoint = EntryPointAccessors.fromApplication(appContext, QuickAlertWorkerEntryPoint::class.java)
        val userPreferences = entryPoint.userPreferences()
        val alertApiService = entryPoint.alertApiService()

        val userId = userPreferences.getUserId()
        // A missing user fails quietly: only the widget changes, and no notification is posted.
        if (userId.isNullOrBlank()) {
            setWidgetState(QuickAlertWidgetState.NOT_LOGGED_IN)
            return Result.failure()
        }

        val location = buildLocation(userPreferences)
        if (location == null) {
            setWidgetState(QuickAlertWidgetState.ERROR)
            showNotification(success = false, alertId = null)
            return Result.failure()
        }

        // Any exception from building the request or calling the API becomes ERROR plus a failure
        // result, so WorkManager does not retry.
        return try {
            val dto = CreateAlertDto(
                userId,
                location,
                LocalDateTime.now(),
                null,
                appContext.getString(R.string.quick_alert_description),
                AlertSeverity.CRITICAL,
                AlertType.SUSPICIOUS_ACTIVITY,
                null
            )
            val alert = alertApiService.create(dto)
            setWidgetState(QuickAlertWidgetState.SENT)
            showNotification(success = true, alertId = alert.id)
            Result.success()
        } catch (e: Exception) {
            setWidgetState(QuickAlertWidgetState.ERROR)
            showNotification(success = false, alertId = null)
            Result.failure()
        }
    }

    /**
     * Explicit coordinates from the input data win, and both must be present, because NaN defaults
     * mark a missing key. Otherwise the saved address coordinates are used. For example, input
     * holding only latitude 10.5 is ignored in favour of the saved pair. Returns null when neither
     * source has both values.
     */
    private suspend fun buildLocation(userPreferences: UserPreferences): AlertLocationDto? {
        val lat = inputData.getDouble(KEY_LATITUDE, Double.NaN)
        val lng = inputData.getDouble(KEY_LONGITUDE, Double.NaN)
        val addressArg = inputData.getString(KEY_ADDRESS)

        // Coordinates are ordered longitude first.
        if (!lat.isNaN() && !lng.isNaN()) {
            return AlertLocationDto(
                listOf(lng, lat),
                addressArg,
                null
            )
        }

        // first() takes the current value of each preference flow once, rather than collecting
        // updates.
        val savedLat = userPreferences.addressLatitude.first()
        val savedLng = userPreferences.addressLongitude.first()
        if (savedLat != null && savedLng != null) {
            return AlertLocationDto(
                listOf(savedLng, savedLat),
                userPreferences.address.first(),
                null
            )
        }
        return null
    }

    /**
     * Writes the state name into each widget's Glance preferences, then asks that widget to
     * redraw. With no widgets placed, the loop does nothing.
     */
    private suspend fun setWidgetState(state: QuickAlertWidgetState) {
        val manager = GlanceAppWidgetManager(appContext)
        val ids = manager.getGlanceIds(QuickAlertWidget::class.java)
        for (glanceId in ids) {
            updateAppWidgetState(appContext, PreferencesGlanceStateDefinition, glanceId) { prefs ->
                val mutable = prefs.toMutablePreferences()
                mutable[QuickAlertWidget.STATE_KEY] = state.name
                mutable
            }
            QuickAlertWidget().update(appContext, glanceId)
        }
    }

    private fun showNotification(success: Boolean, alertId: String?) {
        ensureNotificationChannel()
        val title = if (success) {
            appContext.getString(R.string.quick_alert_notification_success_title)
        } else {
            appContext.getString(R.string.quick_alert_notification_error_title)
        }
        val body = if (success) {
            appContext.getString(R.string.quick_alert_notification_success_body)
        } else {
            appContext.getString(R.string.quick_alert_notification_error_body)
        }

        // Only a successful send has an alert id, so only that notification opens MainActivity
        // with the "alertId" extra. The fixed request code plus FLAG_UPDATE_CURRENT replaces the
        // extra in any earlier pending intent.
        val pendingIntent = alertId?.let {
            val intent = Intent(appContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("alertId", it)
            }
            PendingIntent.getActivity(
                appContext,
                NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        val notification = NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(if (success) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_HIGH)
            .apply {
                // The accent colour is applied only to success notifications.
                if (success) setColor(appContext.getColor(R.color.colorAccent))
                pendingIntent?.let { setContentIntent(it) }
            }
            .build()

        val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIFICATION_ID, notification)
    }

    /**
     * The channel is created on first use with high importance; later calls find it and skip
     * creation.
     */
    private fun ensureNotificationChannel() {
        val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            nm.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Input-data keys that callers use to pass coordinates and an optional address.
         */
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_ADDRESS = "address"
        private const val CHANNEL_ID = "sialerta_notifications"
        private const val CHANNEL_NAME = "SiAlerta Notificaciones"
        /**
         * A single id means every notification from this worker replaces the previous one.
         */
        private const val NOTIFICATION_ID = 9001
    }
}
