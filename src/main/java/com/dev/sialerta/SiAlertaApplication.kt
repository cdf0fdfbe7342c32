/*
 * Application entry point that Hilt injects, that gives Coil an image loader built on the injected
 * OkHttpClient, and that starts Firebase Cloud Messaging at startup. onCreate launches a coroutine
 * that fetches the FCM token. Only when a token comes back does it unsubscribe from two topics.
 * Otherwise it logs a warning.
 */
package com.dev.sialerta

import android.util.Log
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.dev.sialerta.core.services.FcmTokenManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltAndroidApp
class SiAlertaApplication : Hilt_SiAlertaApplication(), ImageLoaderFactory {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Dispatchers.Main starts
     * launched work on the main thread. The scope is never cancelled here, so it lasts as long as
     * the process.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Coil asks for this loader, so okHttpClient must already be injected, which happens in
     * super.onCreate.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .okHttpClient(okHttpClient)
            .crossfade(true)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate so that Hilt has injected fields before FCM work starts.
        initializeFirebaseMessaging()
    }

    private fun initializeFirebaseMessaging() {
        applicationScope.launch {
            try {
                Log.d("SiAlertaApp", "\uD83D\uDD25 Inicializando Firebase Cloud Messaging...")

                val token = FcmTokenManager.initializeFcm(this@SiAlertaApplication)

                // A null token skips both topic calls and only logs a warning.
                if (token != null) {
                    Log.d("SiAlertaApp", "\u2705 FCM inicializado correctamente")
                    Log.d("SiAlertaApp", "\uD83D\uDCF1 Token del dispositivo obtenido")

                    // Cancelar la suscripción a los temas
                    FcmTokenManager.unsubscribeFromTopic("all_alerts")
                    FcmTokenManager.unsubscribeFromTopic("high_priority_alerts")

                } else {
                    Log.w("SiAlertaApp", "\u26A0\uFE0F No se pudo obtener el token FCM")
                }

            } catch (e: Exception) {
                // Any exception from the token fetch or the unsubscribe calls ends here and is
                // only logged, so startup goes on.
                Log.e("SiAlertaApp", "\u274C Error al inicializar FCM", e)
            }
        }
    }
}
