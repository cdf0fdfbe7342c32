/*
 * Returns the given preferences with the widget state reset to idle, other keys kept.
 */
package com.dev.sialerta.widget

import androidx.datastore.preferences.core.Preferences

suspend fun resetWidgetToIdle(prefs: Preferences): Preferences =
    prefs.toMutablePreferences().apply {
        // Stores the enum constant's name as a string, not the enum itself.
        this[QuickAlertWidget.STATE_KEY] = QuickAlertWidgetState.IDLE.name
    }
