package com.dev.sialerta.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.dev.sialerta.core.data.local.UserPreferences
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ubicación del usuario: la actual si hay permiso y llega a tiempo, si no la dirección de casa
 * guardada, si no Unavailable. Nunca espera más de LOCATION_TIMEOUT_MS por el GPS.
 */
class UserLocationResolver @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userPreferences: UserPreferences
) {

    suspend fun resolve(): ResolvedLocation {
        currentLocation()?.let { return ResolvedLocation.Current(it.latitude, it.longitude) }

        return try {
            val lat = userPreferences.addressLatitude.first()
            val lng = userPreferences.addressLongitude.first()
            if (lat != null && lng != null) ResolvedLocation.Address(lat, lng) else ResolvedLocation.Unavailable
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResolvedLocation.Unavailable
        }
    }

    private fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Sin Play services la tarea puede fallar o no terminar nunca: el tiempo límite corre en
     * Dispatchers.Default para que cuente en tiempo real y no dependa del hilo principal.
     */
    @SuppressLint("MissingPermission")
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun currentLocation(): Location? {
        if (!hasLocationPermission()) return null
        return withContext(Dispatchers.Default) {
            withTimeoutOrNull(LOCATION_TIMEOUT_MS) {
                val cancellation = CancellationTokenSource()
                try {
                    val client = LocationServices.getFusedLocationProviderClient(context)
                    client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token)
                        .await(cancellation)
                        ?: client.lastLocation.await()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                } finally {
                    cancellation.cancel()
                }
            }
        }
    }

    private companion object {
        const val LOCATION_TIMEOUT_MS = 3_000L
    }
}
