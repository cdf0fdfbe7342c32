package com.dev.sialerta.widget

/**
 * Estado visual del widget de Alerta Rápida.
 * Se persiste en el estado de Glance (Preferences) del widget de pantalla principal.
 */
enum class QuickAlertWidgetState {
    /** Mostrando "Alerta Rápida" — listo para uso */
    IDLE,
    /** Enviando alerta */
    LOADING,
    /** Alerta enviada con éxito */
    SENT,
    /** Error al enviar — el tap permite reintentar */
    ERROR,
    /** Usuario no ha iniciado sesión */
    NOT_LOGGED_IN
}
