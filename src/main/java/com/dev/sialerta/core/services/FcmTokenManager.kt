package com.dev.sialerta.core.services

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Acceso al token FCM del dispositivo y a las suscripciones a temas.
 *
 * Sin servidores de Firebase alcanzables (o sin FirebaseApp inicializada) cada llamada devuelve
 * null o false en como mucho [TIMEOUT_MS] ms, sin lanzar excepciones.
 */
object FcmTokenManager {

    private const val TAG = "FcmTokenManager"

    /** The bound runs on Dispatchers.IO, so it counts real time and not the main looper's clock. */
    private const val TIMEOUT_MS = 3_000L

    /**
     * Inicializa Firebase si aún no existe una FirebaseApp y devuelve el token actual.
     */
    suspend fun initializeFcm(context: Context): String? {
        val appReady = bounded("inicializar Firebase") {
            FirebaseApp.getApps(context).isNotEmpty() || FirebaseApp.initializeApp(context) != null
        } ?: false
        if (!appReady) {
            Log.w(TAG, "FirebaseApp no disponible")
            return null
        }
        return getCurrentToken()
    }

    /**
     * Obtiene el token FCM actual, o null si no se pudo obtener.
     */
    suspend fun getCurrentToken(): String? =
        bounded("obtener token") { FirebaseMessaging.getInstance().token.await() }

    /**
     * Suscribe el dispositivo a un tema. Devuelve true solo si la suscripción se completó.
     */
    suspend fun subscribeToTopic(topic: String): Boolean =
        bounded("suscribirse a $topic") {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).await()
            true
        } ?: false

    /**
     * Cancela la suscripción a un tema. Devuelve true solo si se completó.
     */
    suspend fun unsubscribeFromTopic(topic: String): Boolean =
        bounded("desuscribirse de $topic") {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).await()
            true
        } ?: false

    /**
     * Runs [block] off the main thread within [TIMEOUT_MS]; a timeout or any failure gives null.
     * Only the caller's own cancellation is rethrown (a cancelled Task counts as a failure).
     */
    private suspend fun <T> bounded(action: String, block: suspend () -> T): T? =
        try {
            withContext(Dispatchers.IO) {
                withTimeoutOrNull(TIMEOUT_MS) { block() }
            }.also { if (it == null) Log.w(TAG, "Sin respuesta al $action") }
        } catch (e: Exception) {
            currentCoroutineContext().ensureActive()
            Log.w(TAG, "Error al $action: ${e.message}")
            null
        }
}
