/*
 * Shows a confirmation dialog for a quick alert. On confirmation, it gathers the device location
 * and a one-line address and hands them to a background QuickAlertWorker through WorkManager. As
 * soon as the activity is created, a coroutine resets the stored state of every QuickAlertWidget
 * instance and redraws it. The send path joins that coroutine before enqueuing work, so the reset
 * completes before the worker is started. Location data falls back to NaN coordinates and a null
 * address whenever permission is missing, no fix is returned or a lookup fails.
 */
package com.dev.sialerta.widget

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dev.sialerta.R
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class QuickAlertConfirmActivity : ComponentActivity() {

    /**
     * Holds the reset coroutine started in onCreate so sendAlert can wait on it; it stays null
     * only until onCreate assigns it.
     */
    private var resetJob: Job? = null

    @Suppress("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resetJob = lifecycleScope.launch {
            // This runs alongside the dialog and resets every widget instance, whether the user
            // confirms or cancels. sendAlert waits for it, so it cannot overwrite the worker's state.
            resetWidgetToIdle()
        }

        setContent {
            // remember keeps the flag across recompositions, and clearing it removes the dialog at
            // once, while sendAlert may still be fetching the location.
            var showDialog by remember { mutableStateOf(true) }

            if (showDialog) {
                // Tapping outside the dialog or pressing back takes the same path as the cancel
                // button: the dialog is hidden and the activity finishes without sending.
                AlertDialog(
                    onDismissRequest = { showDialog = false; finish() },
                    confirmButton = {
                        TextButton(onClick = {
                            showDialog = false
                            sendAlert()
                        }) {
                            Text(getString(R.string.quick_alert_dialog_confirm))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDialog = false; finish() })
                        { Text(getString(R.string.quick_alert_dialog_cancel)) }
                    },
                    title = { Text(getString(R.string.quick_alert_dialog_title)) },
                    text = { Text(getString(R.string.quick_alert_dialog_message)) }
                )
            }
        }
    }

    @Suppress("MissingPermission")
    private fun sendAlert() {
        lifecycleScope.launch {
            // The location lookup runs first, in parallel with any reset still in progress, and
            // only afterwards does the coroutine wait for the reset.
            val (lat, lon, address) = getCurrentLocationData()
            // Joining here before the enqueue means the reset's writes cannot land after the
            // worker's own state changes.
            resetJob?.join()

            // NaN coordinates and a null address are passed as they are, so the worker receives
            // the same keys in the no-location case.
            val inputData = workDataOf(
                QuickAlertWorker.KEY_LATITUDE to lat,
                QuickAlertWorker.KEY_LONGITUDE to lon,
                QuickAlertWorker.KEY_ADDRESS to address
            )

            val workRequest = OneTimeWorkRequestBuilder<QuickAlertWorker>()
                .setInputData(inputData)
                .build()

            WorkManager.getInstance(applicationContext).enqueue(workRequest)
            // finish is called only after the request is enqueued, and WorkManager runs that
            // request apart from this activity.
            finish()
        }
    }

    @Suppress("MissingPermission")
    private suspend fun getCurrentLocationData(): Triple<Double, Double, String?> {

        // Only the fine permission is checked, so with coarse-only access the method returns the
        // no-location triple without requesting a fix.
        val fineLocationGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (!fineLocationGranted) {
            return Triple(Double.NaN, Double.NaN, null)
        }

        return try {
            val fusedClient = LocationServices.getFusedLocationProviderClient(this)

            // Passing null as the cancellation token means the request cannot be cancelled from
            // here, and await suspends until the task completes or fails.
            val locationTask = fusedClient.getCurrentLocation(
                Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                null
            )

            val location: Location? = locationTask.await()

            if (location != null) {
                // The blocking lookup runs off the main thread.
                val address = try {
                    withContext(Dispatchers.IO) {
                        Geocoder(this@QuickAlertConfirmActivity, Locale.getDefault())
                            .getFromLocation(location.latitude, location.longitude, 1)
                            ?.firstOrNull()?.getAddressLine(0)
                    }
                } catch (e: Throwable) {
                    // Any Throwable from the geocoder drops only the address, and the coordinates
                    // already found are still returned.
                    null
                }
                Triple(location.latitude, location.longitude, address)
            } else {
                Triple(Double.NaN, Double.NaN, null)
            }
        } catch (e: Exception) {
            // Failures from the location client or from await end here and give the same NaN
            // result as a denied permission.
            Triple(Double.NaN, Double.NaN, null)
        }
    }

    private suspend fun resetWidgetToIdle() {
        val glanceManager = GlanceAppWidgetManager(applicationContext)
        // When no widgets are placed, the list is empty and the reset does nothing.
        val glanceIds = glanceManager.getGlanceIds(QuickAlertWidget::class.java)

        glanceIds.forEach { glanceId ->
            // Guarda IDLE en el estado guardado para que el widget vuelva al estado ocioso
            updateAppWidgetState(
                applicationContext,
                PreferencesGlanceStateDefinition,
                glanceId
            ) { prefs ->
                resetWidgetToIdle(prefs)
            }

            // Writing the stored state does not redraw the widget by itself, so each instance is
            // updated here.
            QuickAlertWidget().update(applicationContext, glanceId)
        }
    }
}
