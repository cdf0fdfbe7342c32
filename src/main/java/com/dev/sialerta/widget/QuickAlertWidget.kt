/*
 * Renders the home-screen quick-alert widget from a state name stored in its Glance Preferences.
 * Each QuickAlertWidgetState maps to a background color and a label. provideGlance hosts
 * WidgetContent, which reads STATE_KEY on each composition, so whatever code writes that key and
 * refreshes the widget decides what is shown. Taps open QuickAlertConfirmActivity in every state
 * except LOADING.
 */
package com.dev.sialerta.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.currentState
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/**
 * Widget de pantalla principal — Alerta Rápida de 1 toque.
 *
 * Estados visuales del widget:
 *  - IDLE          : "Alerta Rápida".
 *  - LOADING       : Fondo gris. "Enviando…". Ignora taps.
 *  - SENT          : Fondo verde. "Enviada ✓".
 *  - ERROR         : Fondo naranja. "Error. Toca para reintentar".
 *  - NOT_LOGGED_IN : Fondo gris. "Inicia sesión en SiAlerta".
 *
 * Comportamiento de tap:
 *  - LOADING → sin acción (tap ignorado)
 *  - resto   → abre [QuickAlertConfirmActivity]
 */
class QuickAlertWidget : GlanceAppWidget() {

    /**
     * The Preferences-backed definition is what lets currentState<Preferences>() in WidgetContent
     * read STATE_KEY. WidgetContent relies on this pairing.
     */
    override val stateDefinition: GlanceStateDefinition<*> =
        PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            WidgetContent()
        }
    }

    @Composable
    private fun WidgetContent() {
        val prefs = currentState<Preferences>()
        // A missing key falls back to IDLE. runCatching also turns an unknown or stale name into
        // IDLE instead of crashing the widget: for example, "DONE" makes valueOf throw
        // IllegalArgumentException, and the result becomes IDLE.
        val stateStr = prefs[STATE_KEY] ?: QuickAlertWidgetState.IDLE.name
        val state = runCatching { QuickAlertWidgetState.valueOf(stateStr) }
            .getOrDefault(QuickAlertWidgetState.IDLE)

        // Colores según estado
        val bgColor = when (state) {
            QuickAlertWidgetState.IDLE          -> Color(0xFFE5534B)
            // LOADING and NOT_LOGGED_IN share the same gray, so only their labels tell them apart.
            QuickAlertWidgetState.LOADING       -> Color(0xFF9E9E9E) // gris
            QuickAlertWidgetState.SENT          -> Color(0xFF388E3C) // verde
            QuickAlertWidgetState.ERROR         -> Color(0xFFE65100) // naranja
            QuickAlertWidgetState.NOT_LOGGED_IN -> Color(0xFF9E9E9E) // gris
        }

        val label = when (state) {
            QuickAlertWidgetState.IDLE          -> "Alerta Rápida"
            QuickAlertWidgetState.LOADING       -> "Enviando…"
            QuickAlertWidgetState.SENT          -> "Enviada ✓"
            QuickAlertWidgetState.ERROR         -> "Error. Toca para reintentar"
            QuickAlertWidgetState.NOT_LOGGED_IN -> "Inicia sesión en SiAlerta"
        }

        // En LOADING el tap no hace nada
        val clickModifier = when (state) {
            // A bare GlanceModifier adds nothing, so chaining it with then() leaves the box
            // without a click handler while a send is in progress.
            QuickAlertWidgetState.LOADING ->
                GlanceModifier
            else ->
                GlanceModifier.clickable(
                    actionStartActivity<QuickAlertConfirmActivity>(
                        parameters = actionParametersOf()
                    )
                )
        }

        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ColorProvider(bgColor))
                .cornerRadius(16.dp)
                .then(clickModifier)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    /**
     * STATE_KEY holds the enum constant's name as a string. Writers must store
     * QuickAlertWidgetState.name values, because WidgetContent parses the key with valueOf.
     */
    companion object {
        /** Clave para persistir el estado del widget en DataStore */
        val STATE_KEY = stringPreferencesKey("quick_alert_widget_state")
    }
}
