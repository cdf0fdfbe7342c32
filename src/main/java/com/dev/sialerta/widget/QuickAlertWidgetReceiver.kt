package com.dev.sialerta.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Receptor de broadcasts para el widget de Alerta Rápida.
 *
 * Android usa este receiver para actualizar el widget en la pantalla principal.
 */
class QuickAlertWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * Android creates this receiver, which hands all widget updates to this single
     * QuickAlertWidget instance.
     */
    override val glanceAppWidget: GlanceAppWidget = QuickAlertWidget()
}
