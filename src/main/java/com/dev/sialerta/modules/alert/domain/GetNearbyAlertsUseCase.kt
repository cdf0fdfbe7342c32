/*
 * Builds a nearby-alerts request from a point, a radius, a count limit and an optional hours
 * window, then sends it through the repository and returns the alerts as a Result. It logs the
 * request, each alert received and any failure along the way.
 */
package com.dev.sialerta.modules.alert.domain

import android.util.Log
import com.dev.sialerta.core.utils.AlertQueryDefaults
import com.dev.sialerta.modules.alert.data.ApiAlertRepository
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.data.model.NearbyAlertsRequest
import javax.inject.Inject

class GetNearbyAlertsUseCase @Inject constructor(
    private val repository: ApiAlertRepository
) {
    suspend operator fun invoke(
        longitude: Double,
        latitude: Double,
        maxDistance: Int = AlertQueryDefaults.DEFAULT_RADIUS_METERS,
        limit: Int = 10,
        hours: Double? = null
    ): Result<List<Alert>> {
        return try {
            // The point is sent as [longitude, latitude], the same order in which the other alert
            // use cases read their coordinate lists.
            val request = NearbyAlertsRequest(
                coordinates = listOf(longitude, latitude),
                maxDistance = maxDistance,
                limit = limit,
                hours = hours
            )
            Log.d("GetNearbyAlertsUC", "=== PETICIÓN AL API ===")
            Log.d("GetNearbyAlertsUC", "Request: $request")

            val alerts = repository.getNearby(request)

            Log.d("GetNearbyAlertsUC", "=== RESPUESTA DEL API ===")
            Log.d("GetNearbyAlertsUC", "Total de alertas recibidas: ${alerts.size}")
            // Writes one debug line per alert with its title and coordinates, so the log output
            // grows with the size of the response.
            alerts.forEach { alert ->
                Log.d("GetNearbyAlertsUC", "  - ${alert.title}: [${alert.location.coordinates.joinToString()}]")
            }

            Result.success(alerts)
        } catch (e: Exception) {
            // The error is logged with its stack trace, then returned as Result.failure rather
            // than rethrown.
            Log.e("GetNearbyAlertsUC", "❌ ERROR en petición: ${e.message}", e)
            Log.e("GetNearbyAlertsUC", "Stack trace: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }
}
