package com.dev.sialerta.core.notifications

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.services.FcmTokenManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel para manejar notificaciones FCM en la UI
 * Expone el token FCM y proporciona métodos para gestionar suscripciones
 */
class NotificationViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application) {

    /**
     * This stays null until the first load finishes, and also when that load fails or returns no
     * token.
     */
    private val _fcmToken = MutableStateFlow<String?>(null)
    val fcmToken: StateFlow<String?> = _fcmToken.asStateFlow()

    private val _isSubscribedToAlerts = MutableStateFlow(false)
    val isSubscribedToAlerts: StateFlow<Boolean> = _isSubscribedToAlerts.asStateFlow()

    /**
     * This runs in viewModelScope, so clearing the ViewModel cancels a load that is still pending.
     */
    init {
        loadFcmToken()
    }

    /**
     * Carga el token FCM actual
     */
    private fun loadFcmToken() {
        viewModelScope.launch {
            try {
                val token = FcmTokenManager.getCurrentToken()
                _fcmToken.value = token
                // Only whether a token exists is logged, never the token itself.
                Log.d("NotificationVM", "Token FCM cargado: ${if (token != null) "***" else "null"}")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al cargar token FCM", e)
            }
        }
    }

    /**
     * Forza actualización del token FCM
     */
    fun refreshFcmToken() {
        viewModelScope.launch {
            try {
                // This uses initializeFcm rather than getCurrentToken and passes the Application
                // as context.
                val token = FcmTokenManager.initializeFcm(getApplication())
                _fcmToken.value = token
                Log.d("NotificationVM", "Token FCM refrescado: ${if (token != null) "***" else "null"}")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al refrescar token FCM", e)
            }
        }
    }

    /**
     * Suscribe a notificaciones de alertas generales
     */
    fun subscribeToAlerts() {
        viewModelScope.launch {
            try {
                val success = FcmTokenManager.subscribeToTopic("all_alerts")
                // A failed subscribe stores false here. An exception leaves the previous value
                // unchanged.
                _isSubscribedToAlerts.value = success
                Log.d("NotificationVM", "Suscripción a alertas: $success")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al suscribirse a alertas", e)
            }
        }
    }

    /**
     * Desuscribe de notificaciones de alertas generales
     */
    fun unsubscribeFromAlerts() {
        viewModelScope.launch {
            try {
                val success = FcmTokenManager.unsubscribeFromTopic("all_alerts")
                // The flag becomes false only when the unsubscribe succeeds. A failed unsubscribe
                // leaves it unchanged.
                if (success) _isSubscribedToAlerts.value = false
                Log.d("NotificationVM", "Desuscripción de alertas: $success")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al desuscribirse de alertas", e)
            }
        }
    }

    /**
     * Suscribe a alertas por severidad específica
     * @param severity Nivel de severidad
     */
    fun subscribeToSeverityAlerts(severity: String) {
        viewModelScope.launch {
            try {
                // lowercase() ignores the device locale, so "HIGH" always becomes "alerts_high".
                val topic = "alerts_${severity.lowercase()}"
                // The result is not kept. isSubscribedToAlerts tracks only the "all_alerts" topic.
                FcmTokenManager.subscribeToTopic(topic)
                Log.d("NotificationVM", "Suscrito a $topic")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al suscribirse a $severity", e)
            }
        }
    }

    /**
     * Suscribe a alertas por tipo de evento específico
     * @param type Tipo de evento
     */
    fun subscribeToTypeAlerts(type: String) {
        viewModelScope.launch {
            try {
                // For example, "Flood" becomes "type_flood".
                val topic = "type_${type.lowercase()}"
                FcmTokenManager.subscribeToTopic(topic)
                Log.d("NotificationVM", "Suscrito a $topic")
            } catch (e: Exception) {
                Log.e("NotificationVM", "Error al suscribirse a tipo $type", e)
            }
        }
    }
}
